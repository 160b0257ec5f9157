/*
 * Checks ForegroundLocationService on a Robolectric device. MainActivity starts it only once its
 * location permission request is granted. While running, it shows a foreground notification with a
 * stop action, posts each fix as a LocationChangedEvent and launches DataCollectionService with
 * MEASURE_SIGNAL_STRENGTH. It also replaces its GPS request when given a new interval and removes
 * that request when told to stop or when stopped. startTracking grants the permissions, builds the
 * service from the intent the app recorded and idles the main looper so the location client
 * connects before a test checks anything.
 */
package com.lanvora.signaltracker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.event.LocationChangedEvent;
import com.lanvora.signaltracker.ui.activity.MainActivity;
import com.squareup.otto.Subscribe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLocationServiceTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system location manager, used to push fixes and to read which GPS requests are
     * active.
     */
    private final ShadowLocationManager locationManager =
            shadowOf(application.getSystemService(LocationManager.class));

    @Test
    public void mainActivityStartsTrackingOnceLocationIsPermitted() {
        // setup runs the activity through resume; at that point no tracking service may have been
        // started yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertFalse(trackingStarted());

        // The activity's own request is answered by granting exactly the permissions it asked for,
        // the same way the system would reply.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(application).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        assertTrue(trackingStarted());
        controller.pause().stop().destroy();
    }

    @Test
    public void trackingShowsItsNotificationPostsEachFixAndMeasuresThere() {
        final List<Location> posted = new ArrayList<>();
        // Registered before tracking starts so the event for the first fix is not missed.
        EventBus.register(new Object() {
            @Subscribe
            public void onLocationChanged(LocationChangedEvent event) {
                posted.add(event.getLocation());
            }
        });
        ServiceController<ForegroundLocationService> service = startTracking();

        // Robolectric keeps the notification passed to startForeground; its text and first action
        // are checked.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(application.getString(R.string.signal_finder_tracker),
                shadowOf(notification).getContentText());
        assertEquals(application.getString(R.string.stop_tracking), notification.actions[0].title);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(49.9935);
        fix.setLongitude(36.2304);
        fix.setTime(System.currentTimeMillis());
        // The fix reaches the service's listener, and idling runs the main-thread work that posts
        // the event and starts the measurement.
        locationManager.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, posted.size());
        assertEquals(49.9935, posted.get(0).getLatitude(), 0);
        // The measurement is only recorded as a started service, not run.
        Intent measure = shadowOf(application).getNextStartedService();
        assertEquals(new ComponentName(application, DataCollectionService.class), measure.getComponent());
        assertEquals("MEASURE_SIGNAL_STRENGTH", measure.getAction());
    }

    @Test
    public void newIntervalIsAppliedAndStopTrackingEndsTheUpdates() throws Exception {
        ServiceController<ForegroundLocationService> service = startTracking();

        ForegroundLocationService.setInterval(application, 25_000);
        // setInterval only sends an intent; delivering it with startId 2 applies the new interval.
        service.withIntent(shadowOf(application).getNextStartedService()).startCommand(0, 2);
        List<LocationRequest> requests = locationManager.getLocationRequests(LocationManager.GPS_PROVIDER);
        // Still a single GPS request, now at 25 000 ms, so the old request was replaced rather
        // than joined by a second one.
        assertEquals(1, requests.size());
        assertEquals(25_000, requests.get(0).getIntervalMillis());

        // Sending the stop action's PendingIntent records another start intent, which is delivered
        // with startId 3.
        shadowOf(service.get()).getLastForegroundNotification().actions[0].actionIntent.send();
        service.withIntent(shadowOf(application).getNextStartedService()).startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(Collections.emptyList(), locationManager.getLocationRequests(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void stoppingTheServiceEndsTheUpdates() {
        ServiceController<ForegroundLocationService> service = startTracking();
        // One GPS request is active while tracking.
        assertEquals(1, locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).size());

        // stopService records the stop and destroy runs the teardown, after which no GPS request
        // may remain.
        ForegroundLocationService.stopService(application);
        service.destroy();

        assertEquals(Collections.emptyList(), locationManager.getLocationRequests(LocationManager.GPS_PROVIDER));
    }

    private ServiceController<ForegroundLocationService> startTracking() {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ForegroundLocationService.startService(application);
        ServiceController<ForegroundLocationService> service = Robolectric.buildService(
                ForegroundLocationService.class, shadowOf(application).getNextStartedService())
                .create().startCommand(0, 1);
        // The location client connects on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * Drains the started-service queue up to the first ForegroundLocationService intent; intents
     * it passes are consumed, so a later call only sees newer ones.
     */
    private boolean trackingStarted() {
        Intent started;
        while ((started = shadowOf(application).getNextStartedService()) != null) {
            if (new ComponentName(application, ForegroundLocationService.class).equals(started.getComponent())) {
                return true;
            }
        }
        return false;
    }
}
