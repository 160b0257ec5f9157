/*
 * Checks LocationProviderImpl against Robolectric's shadow LocationManager. Fine location
 * permission is granted before each test, and connectedProvider creates the provider and drains
 * the main looper so the client's connection callback has run. The tests confirm that a fresh
 * last-known fix is returned unchanged, and that LocationUnavailableException is thrown when there
 * is no fix, before connection, without permission, or when the latest update is too old.
 */
package com.lanvora.signaltracker.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lanvora.signaltracker.data.model.GeoLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationProviderImplTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * All tests set their last-known and simulated fixes through this shadow of the system
     * LocationManager.
     */
    private final ShadowLocationManager locationManager =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

    @Before
    public void grantLocationPermission() {
        // Permission is granted before each test, and one test revokes it before connecting.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void currentLocationIsTheLastKnownFix() throws Exception {
        // The fix is stamped with the current time so that it counts as fresh.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(49.9935, 36.230383, System.currentTimeMillis()));

        GeoLocation location = connectedProvider().getCurrentLocation();

        // The delta is 0, so the coordinates must pass through the provider unchanged.
        assertEquals(49.9935, location.getLatitude(), 0);
        assertEquals(36.230383, location.getLongitude(), 0);
    }

    @Test
    public void withoutAFixTheLocationIsUnavailable() {
        LocationProviderImpl provider = connectedProvider();

        assertThrows(LocationUnavailableException.class, provider::getCurrentLocation);
    }

    @Test
    public void beforeTheClientConnectsTheLocationIsUnavailable() {
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(49.9935, 36.230383, System.currentTimeMillis()));

        // The main looper is not drained here, so the client has not connected, and the fix that
        // already exists must still be unavailable.
        LocationProviderImpl provider = new LocationProviderImpl(context);

        assertThrows(LocationUnavailableException.class, provider::getCurrentLocation);
    }

    @Test
    public void connectingWithoutThePermissionLeavesTheLocationUnavailable() {
        // Permission is denied before the provider connects.
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(49.9935, 36.230383, System.currentTimeMillis()));

        LocationProviderImpl provider = connectedProvider();

        assertThrows(LocationUnavailableException.class, provider::getCurrentLocation);
    }

    @Test
    public void anUpdateOlderThanTheIntervalAndMarginIsUnavailable() {
        LocationProviderImpl provider = connectedProvider();
        // The default interval is 60 s, plus a 2 s margin.
        locationManager.simulateLocation(fix(49.9935, 36.230383, System.currentTimeMillis() - 63_000));
        // Draining the looper delivers the simulated update to the provider's listener.
        shadowOf(Looper.getMainLooper()).idle();

        assertThrows(LocationUnavailableException.class, provider::getCurrentLocation);
    }

    private LocationProviderImpl connectedProvider() {
        LocationProviderImpl provider = new LocationProviderImpl(context);
        // The client reports onConnected through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return provider;
    }

    /**
     * The time is set explicitly because the staleness check uses it.
     */
    private static Location fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }
}
