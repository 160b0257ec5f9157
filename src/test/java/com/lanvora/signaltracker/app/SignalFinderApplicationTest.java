/*
 * Checks what the manifest-started application sets up under a FreshProcess rule: the upload alarm
 * it schedules at once, and how a detected activity sent through the registered PendingIntent sets
 * the GPS request interval of both the shared location provider and the foreground location
 * service. Order matters here. Permissions are granted, then the main looper is idled so the
 * application's pending start work runs, and only then is an activity result sent and the looper
 * idled again. The second test leaves out the activity recognition permission.
 */
package com.lanvora.signaltracker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.lanvora.baselib.schedule.AlarmsReceiver;
import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.service.ForegroundLocationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/**
 * The application as Robolectric starts it from the manifest, before its main looper has run.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalFinderApplicationTest {

    /**
     * 48 hours, 172,800,000 ms.
     */
    private static final long UPLOAD_PERIOD = 48L * 60 * 60 * 1000;

    @Rule
    public final FreshProcess process = new FreshProcess();

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void startSchedulesTheUploadAndDetectedActivitySetsTheLocationInterval() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(application.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(new ComponentName(application, AlarmsReceiver.class), alarmIntent.getComponent());
        assertEquals("upload_data", alarmIntent.getStringExtra("task"));
        // Only an upper bound is checked, because the first call time is drawn within one period
        // rather than fixed to it.
        assertTrue(alarm.triggerAtTime <= SystemClock.elapsedRealtime() + UPLOAD_PERIOD);

        shadowOf(application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Looper.getMainLooper()).idle();
        // Play services sends each detected activity through the PendingIntent it was given.
        ActivityRecognition.ActivityRecognitionApi.getPendingIntent().send(application, 0,
                new Intent().putExtra(ActivityRecognitionResult.EXTRA_RESULT, new ActivityRecognitionResult(
                        new DetectedActivity(DetectedActivity.IN_VEHICLE, 90),
                        System.currentTimeMillis(), SystemClock.elapsedRealtime())));
        // The broadcast sent through the PendingIntent is handled only when the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        // The shared location provider asks for a fix every 6 s in a vehicle...
        assertIntervals(1, 6000);
        // ...and so does the foreground location service, which the broadcast starts.
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(new ComponentName(application, ForegroundLocationService.class), started.getComponent());
        // Started by hand because Robolectric only records the start intent; creating and starting
        // the service adds the second GPS request.
        Robolectric.buildService(ForegroundLocationService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertIntervals(2, 6000);
    }

    @Test
    public void withoutTheActivityRecognitionPermissionNoActivityUpdatesAreRequested() {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Looper.getMainLooper()).idle();

        // The stand-in keeps the PendingIntent of the last request, which may be of an earlier start.
        PendingIntent requested = ActivityRecognition.ActivityRecognitionApi.getPendingIntent();
        // Passes when no request was made or when the one kept belongs to another Application
        // object, so a request left by another test does not count.
        assertTrue(requested == null || shadowOf(requested).getSavedContext() != application);
    }

    /**
     * Reads every GPS-provider request the shadow LocationManager has recorded, then checks their
     * count and that each asks for the given interval in ms.
     */
    private void assertIntervals(int requests, long interval) {
        List<LocationRequest> gps = shadowOf(application.getSystemService(LocationManager.class))
                .getLocationRequests(LocationManager.GPS_PROVIDER);
        assertEquals(requests, gps.size());
        for (LocationRequest request : gps) {
            assertEquals(interval, request.getIntervalMillis());
        }
    }
}
