// Stands in for Google Play services' ActivityRecognition: the Play services app that detects the
// user's activity cannot run here; ActivityRecognitionApi keeps the PendingIntent it is given.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class ActivityRecognition {
    public static final Api API = new Api();
    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    private ActivityRecognition() {}
}
