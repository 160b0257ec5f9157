// Stands in for Google Play services' LocationRequest: the priority and intervals of fused location
// updates, which the stand-in FusedLocationProviderApi passes to android.location.LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
    /** Same value as android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    long interval;
    long fastestInterval;

    private LocationRequest() {}

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }
}
