/*
 * Turns an activity-recognition broadcast into a location update interval. The most probable
 * detected activity is looked up in a fixed table of millisecond intervals. A match is pushed both
 * to the injected location provider and, by an intent, to ForegroundLocationService, which then
 * changes its own fused-location request.
 */
package com.lanvora.signaltracker.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.app.di.AbstractInjectingReceiver;
import com.lanvora.signaltracker.location.ILocationProvider;
import com.lanvora.signaltracker.service.ForegroundLocationService;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import javax.inject.Inject;

public class ActivityRecognitionReceiver extends AbstractInjectingReceiver {

    /**
     * Intervals are in milliseconds by activity type: 6 s in a vehicle, 25 s on a bicycle, 35 s
     * running, 120 s on foot or walking, 5 min unknown, and 1 h still or tilting.
     */
    private static final SparseArray<Long> LOCATION_UPDATE_INTERVALS = new SparseArray<Long>() {{
        put(DetectedActivity.IN_VEHICLE, 6L * 1000);
        put(DetectedActivity.ON_BICYCLE, 25L * 1000);
        put(DetectedActivity.ON_FOOT, 120L * 1000);
        put(DetectedActivity.TILTING, 3600 * 1000L);
        put(DetectedActivity.WALKING, 120L * 1000);
        put(DetectedActivity.RUNNING, 35L * 1000);
        put(DetectedActivity.UNKNOWN, 5 * 60 * 1000L);
        put(DetectedActivity.STILL, 3600 * 1000L);
    }};

    @Inject
    ILocationProvider locationProvider;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Broadcasts that carry no recognition result are ignored.
        if (ActivityRecognitionResult.hasResult(intent)) {
            DetectedActivity detectedActivity = ActivityRecognitionResult.extractResult(intent)
                    .getMostProbableActivity();
            // A type with no table entry yields null and leaves both intervals unchanged.
            // IN_VEHICLE, for example, yields 6000, which both calls below receive.
            Long updateInterval = LOCATION_UPDATE_INTERVALS.get(detectedActivity.getType());
            if (updateInterval != null) {
                DebugLog.i("location update interval set to " + updateInterval);
                locationProvider.setLocationUpdateInterval(updateInterval);
                ForegroundLocationService.setInterval(context, updateInterval);
            }
        }
    }
}
