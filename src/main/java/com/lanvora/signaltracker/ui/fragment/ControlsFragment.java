/*
 * Hosts the map overlay controls: a current-location button and two expandable button groups, one
 * for map modes and one for data layers. The location button's state lives only in the level of
 * its LevelListDrawable background, read and written through the LocationButtonState ordinal.
 * Expanding one group collapses the other, posts an expansion event and schedules an automatic
 * collapse after five seconds. Collapsing, a map touch or a feature click cancels that pending
 * collapse. Feature clicks save the choice in Preferences, submit an analytics event and post a
 * bus event. Bus subscriptions run only between onResume and onPause, and they keep the button
 * state in step with the camera.
 */
package com.lanvora.signaltracker.ui.fragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.analytics.LayerTypeSelectedEvent;
import com.lanvora.signaltracker.analytics.LocationButtonPressedEvent;
import com.lanvora.signaltracker.analytics.MapModeSelectedEvent;
import com.lanvora.signaltracker.event.CameraPositionUpdatedEvent;
import com.lanvora.signaltracker.ui.Preferences;
import com.lanvora.signaltracker.ui.activity.MapMode;
import com.lanvora.signaltracker.ui.activity.MapTiltType;
import com.lanvora.signaltracker.ui.events.ControlCollapsedEvent;
import com.lanvora.signaltracker.ui.events.LayerControlExpandedEvent;
import com.lanvora.signaltracker.ui.events.LayerSelectedEvent;
import com.lanvora.signaltracker.ui.events.MapControlExpandedEvent;
import com.lanvora.signaltracker.ui.events.MapTouchedEvent;
import com.lanvora.signaltracker.ui.events.MovedOutOfUserLocationEvent;
import com.lanvora.signaltracker.ui.events.MovedToUserLocationEvent;
import com.lanvora.signaltracker.ui.layer.LayerType;
import com.lanvora.signaltracker.ui.widget.ExpandableButtonsGroup;
import com.lanvora.signaltracker.ui.widget.ExpandableButtonsGroup.Feature;
import com.google.android.gms.maps.model.CameraPosition;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment contains controls for map such as current location button, map modes selector,
 * layers selector etc. Controls are displayed over the map in firm layout and don't react on
 * gesture actions
 */
public class ControlsFragment extends Fragment {
    // Delay for the controls to automatically collapse after they has been shown
    // TODO: collapse controls only if we tapped on the map, otherwise delay collapse
    private static final long CONTROL_COLLAPSE_DELAY = 5000;

    /**
     * The map group's feature ids are MapMode values and the content group's ids are LayerType
     * values; the expansion listener casts the selected id on that basis.
     */
    private ExpandableButtonsGroup mapGroup;
    private ExpandableButtonsGroup contentGroup;

    // Current location button is a special button, which has different states
    // which should be reflected with different backgrounds
    private Button locationButton;

    /**
     * Scheduled by each expansion and cancelled by collapse, map touches, feature clicks and
     * onPause, so it fires only when an expanded group was left alone for the full delay.
     */
    private Runnable collapseControlsTask = new Runnable() {
        @Override
        public void run() {
            collapseExpandedGroups();
            EventBus.post(new ControlCollapsedEvent());
        }
    };

    /**
     * Created in onCreateView, so every method that schedules or cancels the collapse task expects
     * the view to exist already.
     */
    private Handler handler;


    /**
     * Does not redraw the button itself; it only posts the next state's tilt type, and the
     * drawable changes later when the map reports the move through MovedToUserLocationEvent or a
     * camera update.
     */
    private View.OnClickListener locationButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new LocationButtonPressedEvent().submit();

            collapseExpandedGroups();

            // Switch current location button state
            LocationButtonState nextState = getCurrentLocationButtonState().nextState();
            // Fully qualified because the analytics class with the same simple name is the
            // imported one.
            EventBus.post(new com.lanvora.signaltracker.ui.events.LocationButtonPressedEvent(nextState.getTiltType()));
        }
    };

    /**
     * One listener is shared by both groups and tells them apart by their view ids, so at most one
     * group stays expanded at a time.
     */
    private final ExpandableButtonsGroup.OnExpansionListener onExpansionListener
            = new ExpandableButtonsGroup.OnExpansionListener() {
        @Override
        public void onExpand(int id) {
            if (id == R.id.left_buttons_group) {
                contentGroup.collapse();

                EventBus.post(new MapControlExpandedEvent(((MapMode) mapGroup.getCurrentlySelectedFeatureId())));

            } else if (id == R.id.right_buttons_group) {
                mapGroup.collapse();

                EventBus.post(new LayerControlExpandedEvent(((LayerType) contentGroup.getCurrentlySelectedFeatureId())));
            }

            // Every expansion queues a new collapse run CONTROL_COLLAPSE_DELAY ms later.
            handler.postDelayed(collapseControlsTask, CONTROL_COLLAPSE_DELAY);
        }

        @Override
        public void onCollapse() {
            EventBus.post(new ControlCollapsedEvent());

            // Removes every queued collapse run so a closed group is not collapsed again later.
            handler.removeCallbacks(collapseControlsTask);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Registration is tied to the resumed state, so no subscriber method touches the views
        // while the fragment is paused.
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        EventBus.unregister(this);
        // Collapses the groups and drops the pending task, so nothing fires after the fragment
        // goes to the background.
        collapseExpandedGroups();
        handler.removeCallbacks(collapseControlsTask);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.controls_layout, container, false);

        handler = new Handler();
        initViews(root);

        return root;
    }

    /**
     * Marks as selected the feature that matches the saved mode; if the saved mode is neither
     * SATELLITE nor TERRAINIAN, no map feature starts selected.
     */
    private List<Feature> createMapFeatures() {
        MapMode currentMapMode = Preferences.getLastMapMode(getActivity());
        List<Feature> features = new ArrayList<Feature>();

        features.add(new Feature(R.drawable.satellite_selector, new MapModeChangedListener(MapMode.SATELLITE),
                currentMapMode == MapMode.SATELLITE, MapMode.SATELLITE));
        features.add(new Feature(R.drawable.terrain_selector, new MapModeChangedListener(MapMode.TERRAINIAN),
                currentMapMode == MapMode.TERRAINIAN, MapMode.TERRAINIAN));

        return features;
    }

    /**
     * Same pattern for the three layers: only the feature equal to the saved layer type starts
     * selected.
     */
    private List<Feature> createContentFeatures() {
        LayerType currentLayerType = Preferences.getLastLayerType(getActivity());
        List<Feature> features = new ArrayList<Feature>();

        features.add(new Feature(R.drawable.tower_selector, new LayerChangedListener(LayerType.MOBILE_CELLS),
                currentLayerType == LayerType.MOBILE_CELLS, LayerType.MOBILE_CELLS));
        features.add(new Feature(R.drawable.heatmap_selector, new LayerChangedListener(LayerType.MOBILE_HEATMAP),
                currentLayerType == LayerType.MOBILE_HEATMAP, LayerType.MOBILE_HEATMAP));
        features.add(new Feature(R.drawable.wifi_selector, new LayerChangedListener(LayerType.WIFI),
                currentLayerType == LayerType.WIFI, LayerType.WIFI));

        return features;
    }


    private void initViews(View root) {
        locationButton = root.findViewById(R.id.current_location_button);
        locationButton.setOnClickListener(locationButtonListener);

        mapGroup = root.findViewById(R.id.left_buttons_group);
        contentGroup = root.findViewById(R.id.right_buttons_group);

        mapGroup.setFeatures(createMapFeatures());
        contentGroup.setFeatures(createContentFeatures());

        mapGroup.setOnExpansionListener(onExpansionListener);
        contentGroup.setOnExpansionListener(onExpansionListener);
    }

    /**
     * Collapses all expanded groups of controls
     */
    private void collapseExpandedGroups() {
        mapGroup.collapse();
        contentGroup.collapse();
    }

    /**
     * Sets the state of the current location indicator
     *
     * @param state state to set
     */
    private void setLocationButtonState(LocationButtonState state) {
        // Relies on the background being a LevelListDrawable whose levels follow the
        // LocationButtonState declaration order; any other drawable type makes the cast fail.
        Drawable background = locationButton.getBackground();
        ((LevelListDrawable) background).setLevel(state.ordinal());
    }

    /**
     * The active variant is chosen from the tilt of the move: ISOMETRIC gives ISOMETRIC_ACTIVE,
     * and any other tilt type gives PLANE_ACTIVE.
     */
    @Subscribe
    public void onMovedToUserLocation(MovedToUserLocationEvent event) {
        // Moved to user location, set appropriate state for the button
        setLocationButtonState(event.getMapTiltType() == MapTiltType.ISOMETRIC
                ? LocationButtonState.ISOMETRIC_ACTIVE
                : LocationButtonState.PLANE_ACTIVE);
    }

    private LocationButtonState getCurrentLocationButtonState() {
        Drawable background = locationButton.getBackground();
        // The inverse of setLocationButtonState; a drawable level outside the enum's range would
        // throw here.
        return LocationButtonState.values()[background.getLevel()];
    }

    public MapTiltType getCurrentMapTiltType() {
        return getCurrentLocationButtonState().getTiltType();
    }

    /**
     * In case we have expanded buttons group collapses them
     *
     * @return true if collapsed expanded groups
     */
    public boolean handleBackPressed() {
        // Collapses only one group per back press, checking the map group first; false means the
        // caller should handle back itself.
        if (mapGroup.isExpanded()) {
            mapGroup.collapse();
            return true;
        }
        if (contentGroup.isExpanded()) {
            contentGroup.collapse();
            return true;
        }

        return false;
    }

    /**
     * Returns true in case the location button is in active state
     */
    public boolean isLocationButtonActive() {
        Drawable background = locationButton.getBackground();
        // Decodes the level the same way getCurrentLocationButtonState does.
        LocationButtonState currentState = LocationButtonState.values()[background.getLevel()];

        return currentState == LocationButtonState.PLANE_ACTIVE || currentState == LocationButtonState.ISOMETRIC_ACTIVE;
    }

    @Subscribe
    public void onMapTouched(MapTouchedEvent event) {
        // TODO: instead collapsing groups on touch we'd better cancel collapse delayed task in case
        // we tapped on the map (that is we released finger without moving it)
        handler.removeCallbacks(collapseControlsTask);
        collapseExpandedGroups();
    }

    @Subscribe
    public void onMovedOutOfUserLocation(MovedOutOfUserLocationEvent event) {
        LocationButtonState currentState = getCurrentLocationButtonState();
        // Only a state that actually changes is written back, which avoids redundant drawable
        // level updates.
        LocationButtonState nextState = currentState.getNotActiveState();
        if (nextState != currentState) {
            setLocationButtonState(nextState);
        }
    }

    @Subscribe
    public void onCameraPositionUpdated(CameraPositionUpdatedEvent event) {
        updateLocationButtonState(event);
    }

    /**
     * Checks if the isometric state of the current map tilt corresponds to isometric state of
     * the currently selected location button state. In case it's different changes the state
     */
    private void updateLocationButtonState(CameraPositionUpdatedEvent event) {
        CameraPosition cameraPosition = event.getCameraPosition();

        // Any positive tilt counts as isometric; a flat camera has tilt 0.
        boolean mapTiltIsometric = cameraPosition.tilt > 0;

        LocationButtonState currentLocationButtonState = getCurrentLocationButtonState();
        boolean isometricButtonState = currentLocationButtonState == LocationButtonState.ISOMETRIC
                || currentLocationButtonState == LocationButtonState.ISOMETRIC_ACTIVE;

        // Flips only the plane/isometric half of the state and keeps the active flag. Example:
        // tilt 30 with PLANE_ACTIVE becomes ISOMETRIC_ACTIVE, and tilt 0 with ISOMETRIC becomes
        // PLANE.
        if (mapTiltIsometric != isometricButtonState) {
            setLocationButtonState(mapTiltIsometric
                    ? currentLocationButtonState.isActive() ? LocationButtonState.ISOMETRIC_ACTIVE
                    : LocationButtonState.ISOMETRIC
                    : currentLocationButtonState.isActive() ? LocationButtonState.PLANE_ACTIVE
                    : LocationButtonState.PLANE);
        }
    }

    /**
     * Each map-mode button gets its own listener bound to one MapMode.
     */
    private class MapModeChangedListener implements View.OnClickListener {
        private final MapMode mapMode;

        MapModeChangedListener(MapMode mapMode) {
            this.mapMode = mapMode;
        }

        @Override
        public void onClick(View v) {
            // Choosing a mode stops the automatic collapse, so the group stays open after a
            // selection.
            handler.removeCallbacks(collapseControlsTask);

            // Saved before the bus event so that later reads of Preferences, such as
            // createMapFeatures, see the new mode.
            Preferences.saveLastMapMode(getActivity(), mapMode);

            new MapModeSelectedEvent(mapMode).submit();

            // Fully qualified to tell the UI bus event apart from the imported analytics event of
            // the same name.
            EventBus.post(new com.lanvora.signaltracker.ui.events.MapModeSelectedEvent(mapMode));
        }
    }

    /**
     * Layer counterpart of MapModeChangedListener: it cancels the auto-collapse, persists the
     * layer, submits analytics and then posts LayerSelectedEvent.
     */
    private class LayerChangedListener implements View.OnClickListener {
        private final LayerType layerType;

        LayerChangedListener(LayerType layerType) {
            this.layerType = layerType;
        }

        @Override
        public void onClick(View v) {
            handler.removeCallbacks(collapseControlsTask);

            Preferences.saveLastLayerType(getActivity(), layerType);

            new LayerTypeSelectedEvent(layerType).submit();

            EventBus.post(new LayerSelectedEvent(layerType));
        }
    }
}
