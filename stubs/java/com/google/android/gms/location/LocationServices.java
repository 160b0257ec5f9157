// Stands in for Google Play services' LocationServices: the fused location provider of the Play
// services app cannot run here, so FusedLocationApi hands on to android.location.LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {}
}
