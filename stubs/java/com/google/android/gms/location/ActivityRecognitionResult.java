// Stands in for Google Play services' ActivityRecognitionResult: Play services puts it into the
// intent it sends; here a run or a test puts it under EXTRA_RESULT (it is Serializable).
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;

public class ActivityRecognitionResult implements Serializable {
    /** The intent extra that carries the result. Not in Play services. */
    public static final String EXTRA_RESULT = "com.google.android.gms.location.EXTRA_ACTIVITY_RESULT";

    private final DetectedActivity mostProbableActivity;
    private final long time;
    private final long elapsedRealtimeMillis;

    public ActivityRecognitionResult(DetectedActivity mostProbableActivity, long time,
                                     long elapsedRealtimeMillis) {
        this.mostProbableActivity = mostProbableActivity;
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_RESULT);
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_RESULT) : null;
    }

    public DetectedActivity getMostProbableActivity() {
        return mostProbableActivity;
    }
}
