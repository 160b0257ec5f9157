/*
 * Supplies the device position by wrapping a Google Play services fused location client. The
 * constructor starts an asynchronous connection. Once onConnected runs, the last known fix seeds
 * currentLocation, a LocationChangedEvent is posted, and periodic updates are requested at
 * locationUpdateInterval. Each update arrives through locationListener, which replaces
 * currentLocation and posts another event. getCurrentLocation answers only while permission is
 * granted and the client is connected, using currentLocation's timestamp to judge freshness;
 * otherwise it throws LocationUnavailableException. Every method that reads or writes
 * currentLocation or the interval locks on the instance.
 */
package com.lanvora.signaltracker.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.event.LocationChangedEvent;
import com.lanvora.signaltracker.util.PermissionUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationProviderImpl implements ILocationProvider, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Passed as the fastest interval, so fixes may be delivered as often as every 5 s even when
     * locationUpdateInterval is 60 s.
     */
    private static final long LOCATION_FAST_INTERVAL = 5000; // 5 seconds

    private final Context context;
    private final GoogleApiClient googleApiClient;

    /**
     * Latest fix from onConnected or the listener, guarded by this instance's lock.
     * getCurrentLocation uses only its timestamp, to judge whether the answer is still fresh.
     */
    private Location currentLocation;
    /**
     * Requested update interval in milliseconds. It also sets the freshness window used in
     * getCurrentLocation.
     */
    private long locationUpdateInterval = 60000; // 1 minute in millisec (default)

    public LocationProviderImpl(final Context context) {
        // Keeps the application context so a provider held as a singleton does not keep an
        // Activity or Service alive.
        this.context = context.getApplicationContext();

        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.context, this, this)
                .addApi(LocationServices.API);
        googleApiClient = builder.build();
        // The connection completes asynchronously. Until onConnected runs, getCurrentLocation
        // throws and requestLocationUpdates does nothing.
        googleApiClient.connect();
    }

    @Override
    public synchronized GeoLocation getCurrentLocation() throws LocationUnavailableException {
        final long currentTime = System.currentTimeMillis();
        if (PermissionUtil.isLocationGranted(context) && googleApiClient.isConnected()) {
            final Location now = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            final Location current = currentLocation;
            // the last received update counts as fresh for one update interval
            long margin = 2 * 1000; // ..and add 2 additional seconds to be safe
            // With the default 60000 ms and a cached fix stamped T, a call at T+61000 is below
            // T+62000 and succeeds, while a call at T+62000 throws. When no update has been cached
            // yet, any last location is accepted.
            boolean useNow = current == null
                    || currentTime < (current.getTime() + locationUpdateInterval + margin);
            if (useNow && now != null) {
                // Returns the fused provider's last location, not the cached one. The cached fix
                // only decides whether the answer is recent enough.
                return GeoLocation.fromLocation(now);
            }
        }

        // Reached when permission is missing, the client is not connected yet, no fix is known or
        // the last update is older than the interval plus the margin.
        throw new LocationUnavailableException("location unavailable");
    }

    @Override
    public synchronized void onConnected(Bundle bundle) {
        // Seed the cache from the last known fix; the event is posted only when such a fix exists.
        // Without the location permission there is none to read.
        currentLocation = PermissionUtil.isLocationGranted(context)
                ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;
        if(currentLocation != null) {
            EventBus.post(new LocationChangedEvent(currentLocation));
        }

        // Runs after the cache is seeded, so an interval set before the connection existed takes
        // effect here.
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Nothing here
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Nothing here
    }

    @Override
    public synchronized void setLocationUpdateInterval(long ms) {
        // Only a changed value reissues the request, which registers the same listener with the
        // new interval.
        if (locationUpdateInterval != ms) {
            locationUpdateInterval = ms;
            requestLocationUpdates();
        }

    }

    /**
     * Stores each fix under the outer instance's lock, then posts the event outside it, so
     * subscribers do not run while the provider is locked.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            synchronized (LocationProviderImpl.this) {
                currentLocation = location;
            }
            EventBus.post(new LocationChangedEvent(location));
            DebugLog.i(String.format("lon: %f, lan: %f, alt: %f, precision: %f",
                    location.getLongitude(), location.getLatitude(), location.getAltitude(), location.getAccuracy()));
        }
    };

    /**
     * Holds no lock itself; its callers, onConnected and setLocationUpdateInterval, already hold
     * the instance lock.
     */
    private void requestLocationUpdates() {
        // Skipped without permission or a connection. Nothing retries it except the next
        // onConnected or a changed interval.
        if (PermissionUtil.isLocationGranted(context) && googleApiClient.isConnected()) {
            final FusedLocationProviderApi locationProvider = LocationServices.FusedLocationApi;
            final LocationRequest request = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(locationUpdateInterval)
                    .setFastestInterval(LOCATION_FAST_INTERVAL);
            locationProvider.requestLocationUpdates(googleApiClient, request, locationListener);
        }
    }
}
