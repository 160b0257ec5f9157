package com.lanvora.signaltracker.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.event.CameraPositionUpdatedEvent;
import com.lanvora.signaltracker.ui.Preferences;
import com.lanvora.signaltracker.ui.activity.MapMode;
import com.lanvora.signaltracker.ui.activity.MapTiltType;
import com.lanvora.signaltracker.ui.events.MapInitiatedEvent;
import com.lanvora.signaltracker.ui.events.MapModeSelectedEvent;
import com.lanvora.signaltracker.ui.events.MapTappedEvent;
import com.lanvora.signaltracker.ui.events.MapTouchedEvent;
import com.lanvora.signaltracker.ui.events.MovedOutOfUserLocationEvent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

/**
 * Extended {@link com.google.android.gms.maps.MapFragment} with some utility methods
 */
public class ExtendedMapFragment extends MapFragment implements GoogleMap.OnCameraChangeListener {
    // TODO is there a way to obtain this value from the api of the map
    private static final float MY_LOCATION_STANDARD_ZOOM_LEVEL = 18f;
    /**
     * Per-axis tolerance in degrees. 0.0001 degrees of latitude is about 11 m.
     */
    private static final double LOCATION_DELTA = 0.0001;

    private GoogleMap map;

    private GeoLocation userLocation;

    /**
     * getMap() may still return null; map stays null then, and setup is retried on the next
     * onResume.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            map = getMap();
            if (map != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        map.setOnCameraChangeListener(this);

        map.setBuildingsEnabled(false);

        MapMode lastMapMode = Preferences.getLastMapMode(getActivity());
        map.setMapType(lastMapMode.getMapType());

        // Posted only when the map is first obtained, not on every resume.
        EventBus.post(new MapInitiatedEvent());
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        EventBus.post(new CameraPositionUpdatedEvent(cameraPosition));

        if (userLocation != null) {
            // If the map center no longer corresponds to the user location with some
            // accuracy - then we've moved out of our location
            if (movedOutOfMyLocation(cameraPosition)) {
                // Clearing the location makes MovedOutOfUserLocationEvent fire once, until
                // showUserLocation sets a location again.
                userLocation = null;
                EventBus.post(new MovedOutOfUserLocationEvent());
            }
        }
    }

    /**
     * Wraps the map view to watch touches without consuming them; the map still receives every
     * event.
     */
    private static class MapWrapper extends FrameLayout {
        private final GestureDetector gestureDetector;

        public MapWrapper(Context context) {
            super(context);
            this.gestureDetector = new GestureDetector(context, new WrapperGestureListener());
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Let the gesture detector inspect all events.
            gestureDetector.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        }

        /**
         * Static and holds no fragment reference; it reports only through the static EventBus.
         */
        private static final class WrapperGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDown(MotionEvent e) {
                // Return true so that the following gesture events would come
                EventBus.post(new MapTouchedEvent());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap.
                EventBus.post(new MapTappedEvent());
                return true;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        EventBus.unregister(this);
        super.onPause();
    }

    /**
     * Moves camera to the specified position without animation
     *
     * @param cameraPosition position to move to
     */
    public void moveTo(CameraPosition cameraPosition) {
        getMap().moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Animates camera to the specified position
     *
     * @param cameraPosition position to animate to
     */
    public void animateTo(CameraPosition cameraPosition) {
        getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void showUserLocation(GeoLocation userLocation) {
        // Needs a non-null map (see isMapAvailable). It recenters while keeping the current tilt,
        // bearing and zoom.
        CameraPosition cameraPosition = map.getCameraPosition();
        showUserLocation(userLocation, cameraPosition.tilt, cameraPosition.bearing,
                cameraPosition.zoom);
    }

    public void showUserLocation(GeoLocation userLocation, MapTiltType mapTiltType) {
        showUserLocation(userLocation, mapTiltType.getTilt(), mapTiltType.getBearing(),
                MY_LOCATION_STANDARD_ZOOM_LEVEL);
    }

    /**
     * Shows current user location on the map and animates camera there with the given tilt,
     * bearing and zoom
     */
    private void showUserLocation(GeoLocation userLocation, float tilt, float bearing, float zoom) {
        // Set before the animation so camera changes during and after it are compared with this
        // target.
        this.userLocation = userLocation;

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(
                                userLocation.getLatitude(),
                                userLocation.getLongitude()
                        )
                )
                .zoom(zoom)
                .bearing(bearing)
                .tilt(tilt)
                .build();

        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        map.setMyLocationEnabled(true);
    }

    /**
     * Hides the current location indicator from the map
     */
    public void hideUserLocation() {
        // userLocation is kept, so moved-out detection continues after the indicator is hidden.
        map.setMyLocationEnabled(false);
    }

    /**
     * Compares current position of the center of the map and my location,
     * that is location where we recently animated the map.
     *
     * @return true in case current map position doesn't correspond my location with
     * some accuracy
     */
    private boolean movedOutOfMyLocation(CameraPosition cameraPosition) {
        // The check is a square box, not a circle. For example, a latitude delta of 0.00005 with a
        // longitude delta of 0.00015 still counts as moved out.
        double deltaLatitude = userLocation.getLatitude() - cameraPosition.target.latitude;
        double deltaLongitude = userLocation.getLongitude() - cameraPosition.target.longitude;

        return Math.abs(deltaLatitude) > LOCATION_DELTA || Math.abs(deltaLongitude) > LOCATION_DELTA;
    }

    @Subscribe
    public void onMapModeSelected(MapModeSelectedEvent event) {
        if (!isMapAvailable()) {
            return;
        }

        int mapType = event.getMapMode().getMapType();
        // The map type is reset only when it differs from the current one.
        if (map.getMapType() != mapType) {
            map.setMapType(mapType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapWrapper layout = new MapWrapper(getActivity());
        // The map view sits inside the wrapper so every touch passes the gesture detector first.
        layout.addView(super.onCreateView(inflater, container, savedInstanceState));
        return layout;
    }

    /**
     * This is true only after onResume has obtained the map and run setUpMap.
     */
    public boolean isMapAvailable() {
        return map != null;
    }
}
