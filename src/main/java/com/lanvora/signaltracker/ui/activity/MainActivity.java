/*
 * Runs the main map screen. On creation it wipes old data on the first launch, sets up the layers
 * manager, finds the map, controls and header fragments, starts a background version check and
 * begins the location-permission flow. While resumed it listens on the event bus and for
 * airplane-mode broadcasts. Bus events drive layer switching, camera moves to the user and loading
 * indicators. Layer loading callbacks are turned into bus events on the main thread, and layer
 * messages become toasts. Registration happens in onResume and is undone in onPause, so nothing is
 * delivered while the screen is paused.
 */
package com.lanvora.signaltracker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.lanvora.baselib.analytics.Analytics;
import com.lanvora.baselib.event.EventBus;
import com.lanvora.baselib.service.ServiceLauncher;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.baselib.util.thread.ThreadUtils;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.analytics.LocationSettingsDialogResultEvent;
import com.lanvora.signaltracker.analytics.MainActivityOpenedEvent;
import com.lanvora.signaltracker.app.di.AbstractDependencyInjectingActivity;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.event.LocationChangedEvent;
import com.lanvora.signaltracker.event.NetworkErrorOccurredEvent;
import com.lanvora.signaltracker.location.ILocationProvider;
import com.lanvora.signaltracker.location.LocationUnavailableException;
import com.lanvora.signaltracker.service.DataCollectionService;
import com.lanvora.signaltracker.service.ForegroundLocationService;
import com.lanvora.signaltracker.service.ServiceAction;
import com.lanvora.signaltracker.ui.Preferences;
import com.lanvora.signaltracker.ui.events.LayerSelectedEvent;
import com.lanvora.signaltracker.ui.events.LoadingEndedEvent;
import com.lanvora.signaltracker.ui.events.LoadingStartedEvent;
import com.lanvora.signaltracker.ui.events.LocationButtonPressedEvent;
import com.lanvora.signaltracker.ui.events.MapInitiatedEvent;
import com.lanvora.signaltracker.ui.events.MapTouchedEvent;
import com.lanvora.signaltracker.ui.events.MovedToUserLocationEvent;
import com.lanvora.signaltracker.ui.fragment.AppOutdatedDialogFragment;
import com.lanvora.signaltracker.ui.fragment.ControlsFragment;
import com.lanvora.signaltracker.ui.fragment.ExtendedMapFragment;
import com.lanvora.signaltracker.ui.fragment.HeaderFragment;
import com.lanvora.signaltracker.ui.layer.Layer;
import com.lanvora.signaltracker.ui.layer.LayerMessagesDisplay;
import com.lanvora.signaltracker.ui.layer.LayerType;
import com.lanvora.signaltracker.ui.layer.LayersManager;
import com.lanvora.signaltracker.ui.layer.LoadingStateListener;
import com.lanvora.signaltracker.update.IVersionValidator;
import com.lanvora.signaltracker.util.PermissionUtil;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class MainActivity
        extends AbstractDependencyInjectingActivity
        implements LoadingStateListener, LayerMessagesDisplay {

    /**
     * If the first location fix arrives within 500 ms of onCreate, the camera jumps there without
     * animation.
     */
    private static final int SKIP_ANIMATION_TO_LOCATION_GAP = 500; // in milliseconds.
    /**
     * Zoom level applied when the camera is first centred on the user.
     */
    private static final float STANDARD_ZOOM_LEVEL = 12;
    private static final LatLng KHARKIV_LOCATION = new LatLng(49.9935, 36.230383);
    private static final LatLng SEATTLE_LOCATION = new LatLng(47.580206, -122.174674);
    private static final LatLng DEBUG_START_LOCATION = SEATTLE_LOCATION;

    /** Sent from settings menu to get result when user comes back after changing settings. */
    static final int LOCATION_SETTINGS_REQUEST_CODE = 0;

    // Permission related constants.
    private static final int REQUEST_CODE_LOCATION = 1210;
    private static final int REQUEST_CODE_BG_LOCATION = 1211;

    /**
     * Set by ValidateVersionTask. onResume reads it so that a result that arrived while paused
     * still shows the outdated dialog at the next resume.
     */
    private boolean versionIsInvalid = false;
    /**
     * True only between onResume and onPause; it lets the version task decide whether it may show
     * a dialog right away.
     */
    private boolean resumed = false;
    /**
     * One-shot flag: the first location event centres the camera, and later events only update the
     * marker. Nothing in this class clears it.
     */
    private boolean movedToLocation = false;
    /**
     * Once the user touches the map, automatic centring on the first fix is skipped for this
     * activity instance.
     */
    private boolean mapTouched = false;
    /**
     * Posted with a delay after airplane mode is turned off and removed in onPause. The null check
     * covers the case where no layer is current yet.
     */
    private Runnable checkOperatorTask = new Runnable() {
        @Override
        public void run() {
            Layer currentLayer = layers.getCurrentLayer();
            if (currentLayer != null) {
                currentLayer.recheckSim();
            }
        }
    };

    /**
     * layers.init is called right after super.onCreate, so these injected fields must already be
     * set by then.
     */
    @Inject
    LayersManager layers;
    @Inject
    IVersionValidator versionValidator;
    @Inject
    ILocationProvider locationProvider;

    private Toasts toasts;
    private ExtendedMapFragment mapFragment;
    private ControlsFragment controlsFragment;
    private HeaderFragment headerFragment;

    /**
     * Taken from elapsedRealtime, a monotonic clock, so changes to the wall clock cannot distort
     * the 500 ms comparison.
     */
    private long startTime;

    @Subscribe
    public void onLocationButtonPressed(LocationButtonPressedEvent event) {
        // Before the map is ready, a press does nothing.
        if (!mapFragment.isMapAvailable()) {
            return;
        }
        if (isLocationAvailable()) {
            // getting the current location may take some time, so we do it in separate thread
            new MoveToCurrentLocationTask(event.getNextMapTiltType()).execute();
        } else {
            // ask user to enable location
            new LocationSettingsDialog()
                    .show(getSupportFragmentManager(), LocationSettingsDialog.TAG);
        }
    }

    @Subscribe
    public void onMapTouched(MapTouchedEvent event) {
        mapTouched = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is true only once per install, because the call persists false. Cleanup clears
        // the default shared preferences, which are stored separately from the named Preferences
        // file, so the flag just written survives.
        if (Preferences.getAndMarkFirstLaunchFlag(this)) {
            clearOldPreferences();
            clearOldDatabase();
        }
        layers.init(this, this);

        setContentView(R.layout.activity_main);
        // The map fragment comes from the platform fragment manager, while the controls and header
        // come from the support manager.
        mapFragment = (ExtendedMapFragment) getFragmentManager().findFragmentById(R.id.map);
        controlsFragment = (ControlsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.controls);
        headerFragment = (HeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header);
        toasts = new Toasts(this);

        startTime = SystemClock.elapsedRealtime();

        // The version check runs off the main thread, and its result is handled in onPostExecute.
        new ValidateVersionTask().execute((Void) null);

        checkLocationPermission();
    }

    /**
     * The foreground location service starts only once permission is held, either here or after
     * the permission result arrives.
     */
    private void checkLocationPermission() {
        if (!PermissionUtil.isLocationGranted(this)) {
            PermissionUtil.requestLocation(this, REQUEST_CODE_LOCATION);
        } else {
            ForegroundLocationService.startService(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. The grant state is re-read from the system instead of
        // from grantResults.
        if (requestCode == REQUEST_CODE_LOCATION) {
            if (!PermissionUtil.isLocationGranted(this)) {
                toasts.showToast(R.string.permission_not_granted);
            } else {
                ForegroundLocationService.startService(this);
            }
        }
    }

    /**
     * Clear old database data in the application.
     */
    private void clearOldDatabase() {
        ServiceLauncher<DataCollectionService> databaseService =
                new ServiceLauncher<>(this, DataCollectionService.class);
        databaseService.launchService(ServiceAction.CLEAR_OLD_VERSION_DATA);
    }

    /**
     * Clear all old SharedPreferences in the application.
     */
    private void clearOldPreferences() {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(MainActivity.this);
        // apply() writes in the background, so onCreate is not blocked by the disk write.
        preferences.edit().clear().apply();
    }

    private void launchHelpActivity() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.onSessionStart(this);
        new MainActivityOpenedEvent().submit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.onSessionEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resumed flag is set before the version check. Both this method and onPostExecute run
        // on the main thread, so a result is handled either here or in the task, depending on
        // which runs later.
        resumed = true;
        if (versionIsInvalid) {
            // The version check may have finished while the activity was not resumed.
            onOutdatedClientDetected();
        }
        // Bus events are delivered only while resumed, so subscribers can touch the fragments and
        // the map safely.
        EventBus.register(this);
        layers.onResume();
        moveToUserLocationIfNeeded();
        // Re-posts a started event for a layer that is still loading, because events posted while
        // paused were not delivered to this activity.
        resendLoadingEvent();
        // Paired with unregisterReceiver in onPause. Registering twice without unregistering would
        // leak the receiver.
        registerReceiver(airplaneModeReceiver,
                new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }

    private void resendLoadingEvent() {
        Layer currentLayer = layers.getCurrentLayer();
        if (currentLayer != null && currentLayer.isLoading()) {
            EventBus.post(new LoadingStartedEvent());
        }
    }

    private final class ValidateVersionTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return versionValidator.isVersionValid();
        }

        @Override
        protected void onPostExecute(Boolean validVersion) {
            // When the activity is paused, only the flag is stored, and onResume shows the dialog
            // later.
            versionIsInvalid = !validVersion;
            if (versionIsInvalid && resumed) {
                onOutdatedClientDetected();
            }
        }
    }

    private void onOutdatedClientDetected() {
        // The dialog stays in the fragment manager while the activity is paused; one is enough.
        if (getFragmentManager().findFragmentByTag("app_outdated") == null) {
            new AppOutdatedDialogFragment().show(getFragmentManager(), "app_outdated");
        }
    }

    @Override
    protected void onPause() {
        // Undoes onResume: bus and receiver are unregistered, any pending operator recheck is
        // cancelled and permanent toasts are reset.
        EventBus.unregister(this);
        resumed = false;
        ThreadUtils.getMainThreadHandler().removeCallbacks(checkOperatorTask);
        unregisterReceiver(airplaneModeReceiver);
        layers.onPause();
        toasts.reset();
        super.onPause();
    }

    private BroadcastReceiver airplaneModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The airplane-mode broadcast's "state" extra is true when airplane mode is switched
            // on. Only switching it off schedules a SIM recheck, 1000 ms later.
            boolean enabled = intent.getBooleanExtra("state", false);
            if (!enabled) {
                // The current operator may not be available right away,
                // so it is rechecked with a delay.
                ThreadUtils.getMainThreadHandler().postDelayed(checkOperatorTask, 1000);
            }
        }
    };

    @Subscribe
    public void onMapInitiated(MapInitiatedEvent evt) {
        // The map must be handed to the layers manager before switching. The last saved layer is
        // then restored, defaulting to the mobile heatmap.
        layers.setMap(mapFragment.getMap());
        switchToLayer(Preferences.getLastLayerType(this));
    }

    private void switchToLayer(LayerType type) {
        layers.switchToLayer(type);
    }

    @Subscribe
    public void onLayerSelected(LayerSelectedEvent evt) {
        // Selections made before the map exists are dropped, because layers cannot be drawn
        // without it.
        if (!mapFragment.isMapAvailable()) {
            return;
        }
        switchToLayer(evt.getLayerType());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key toggles the header menu and is consumed; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            headerFragment.toggleMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The controls get the back press first, then the header; only when neither consumes it
        // does the activity handle it normally.
        if (controlsFragment.handleBackPressed()) {
            return;
        }
        if (headerFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The settings screen's resultCode is ignored, and whether location is now on is
            // re-read from the providers instead.
            case LOCATION_SETTINGS_REQUEST_CODE:
                if (isLocationAvailable()) {
                    new LocationSettingsDialogResultEvent(
                            LocationSettingsDialogResultEvent.Outcome.SETTINGS_LOCATION_ENABLED)
                            .submit();
                    // No button event exists here, so the tilt type currently shown by the
                    // controls is used.
                    new MoveToCurrentLocationTask(controlsFragment.getCurrentMapTiltType())
                            .execute();
                } else {
                    new LocationSettingsDialogResultEvent(
                            LocationSettingsDialogResultEvent.Outcome.SETTINGS_LOCATION_DISABLED)
                            .submit();
                    toasts.showImportantToast(R.string.turned_off_location_message);
                }
                break;
        }
    }

    private boolean isLocationAvailable() {
        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location counts as available if either the GPS or the network provider is enabled.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private void moveToUserLocationIfNeeded() {
        MapTiltType mapTiltType = controlsFragment.getCurrentMapTiltType();
        // When resuming, the camera follows the user only if the location button is active and a
        // provider is on.
        if (controlsFragment.isLocationButtonActive() && isLocationAvailable()) {
            new MoveToCurrentLocationTask(mapTiltType).execute();
        }
    }


    /**
     * Fetches the current location in the background, because the provider call may take a while.
     * A null result means the fetch failed.
     */
    private class MoveToCurrentLocationTask extends AsyncTask<Void, Void, GeoLocation> {

        private final MapTiltType mapTiltType;

        public MoveToCurrentLocationTask(MapTiltType mapTiltType) {
            this.mapTiltType = mapTiltType;
        }

        @Override
        protected GeoLocation doInBackground(Void... params) {
            try {
                return locationProvider.getCurrentLocation();
            } catch (LocationUnavailableException e) {
                DebugLog.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(GeoLocation location) {
            // On success the location is shown with the chosen tilt, and a
            // MovedToUserLocationEvent is posted. On failure the marker is hidden and a toast is
            // shown.
            if (location != null) {
                mapFragment.showUserLocation(location, mapTiltType);
                EventBus.post(new MovedToUserLocationEvent(mapTiltType));
            } else {
                mapFragment.hideUserLocation();
                toasts.showImportantToast(R.string.current_location_unavailable);
            }
        }
    }


    @Subscribe
    public void onLocationChangedEvent(LocationChangedEvent evt) {
        // Example: a fix 300 ms after onCreate gives 300 < 500, so the camera jumps straight
        // there; a fix after 2000 ms is animated instead. This branch moves only the camera and
        // draws no marker.
        if (!movedToLocation && !mapTouched) {
            Location location = evt.getLocation();

            movedToLocation = true;
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude()))
                    .zoom(STANDARD_ZOOM_LEVEL).build();

            if (SystemClock.elapsedRealtime() - startTime < SKIP_ANIMATION_TO_LOCATION_GAP) {
                mapFragment.moveTo(position);
            } else {
                mapFragment.animateTo(position);
            }
        } else if (controlsFragment.isLocationButtonActive()) {
            GeoLocation geoLocation = GeoLocation.fromLocation(evt.getLocation());
            mapFragment.showUserLocation(geoLocation);
        }
    }

    @Override
    public void onLoadingStarted() {
        DebugLog.logMethod();
        // The callback may arrive off the main thread. Loading is re-checked on the main thread,
        // so the posted event matches the layer's state when it actually runs.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.logMethod();
                if (layers.getCurrentLayer().isLoading()) {
                    EventBus.post(new LoadingStartedEvent());
                }
            }
        });
    }

    @Override
    public void onLoadingEnded() {
        DebugLog.logMethod();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A layer that starts loading again before this runs posts no ended event, so the
                // loading indicator stays on.
                if (!layers.getCurrentLayer().isLoading()) {
                    EventBus.post(new LoadingEndedEvent());
                }
            }
        });
    }

    @Subscribe
    public void onNetworkErrorOccurred(NetworkErrorOccurredEvent evt) {
        // Network errors are reported as a short toast.
        toasts.showToast(R.string.network_error_occurred);
    }

    @Override
    public void showMessage(int messageId) {
        // Layer messages use a permanent toast that stays until hideAllMessages is called or the
        // toasts are reset in onPause.
        toasts.showPermanentToast(messageId);
    }

    @Override
    public void hideAllMessages() {
        toasts.hidePermanentToastIfShown();
    }
}
