// Stands in for Google Play services' ActivityRecognitionApi: the Play services app that would send
// activity results to the PendingIntent cannot run here, so the PendingIntent is only kept, and
// getPendingIntent() lets a run or a test send results to it (see ActivityRecognitionResult).
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public class ActivityRecognitionApi {
    private PendingIntent pendingIntent;

    ActivityRecognitionApi() {}

    public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis,
                                       PendingIntent callbackIntent) {
        pendingIntent = callbackIntent;
    }

    /** The PendingIntent of the last request, or null before any. Not in Play services. */
    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
