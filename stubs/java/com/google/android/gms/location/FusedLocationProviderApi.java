// Stands in for Google Play services' FusedLocationProviderApi: the Play services app that fuses
// locations cannot run here, so fixes come from android.location.LocationManager's GPS, network and
// fused providers.
package com.google.android.gms.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    /** The platform listeners registered for each listener of the app. */
    private final Map<LocationListener, List<android.location.LocationListener>> registrations =
            new HashMap<>();

    FusedLocationProviderApi() {}

    /**
     * Returns the newest last known fix of the providers, or null if none has one. Throws
     * IllegalStateException while the client is not connected and SecurityException without a
     * location permission, as Play services does.
     */
    public Location getLastLocation(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        Context context = client.getContext();
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission.");
        }
        LocationManager locationManager = locationManager(client);
        Location last = null;
        for (String provider : PROVIDERS) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    /**
     * Registers the listener with every present provider; a listener registered before is
     * registered again with the new request. Updates arrive on the main thread.
     */
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                    LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager locationManager = locationManager(client);
        android.location.LocationRequest platformRequest =
                new android.location.LocationRequest.Builder(request.interval)
                        .setQuality(request.priority)
                        .setMinUpdateIntervalMillis(request.fastestInterval)
                        .build();
        List<android.location.LocationListener> platformListeners = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider)) {
                android.location.LocationListener platformListener = listener::onLocationChanged;
                locationManager.requestLocationUpdates(provider, platformRequest,
                        client.getContext().getMainExecutor(), platformListener);
                platformListeners.add(platformListener);
            }
        }
        registrations.put(listener, platformListeners);
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        List<android.location.LocationListener> platformListeners = registrations.remove(listener);
        if (platformListeners != null) {
            for (android.location.LocationListener platformListener : platformListeners) {
                locationManager(client).removeUpdates(platformListener);
            }
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
