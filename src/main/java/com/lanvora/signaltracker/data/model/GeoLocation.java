package com.lanvora.signaltracker.data.model;

import android.location.Location;

import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.sync.IProtocolMessageConvertible;
import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.google.android.gms.maps.model.LatLng;

/**
 * Represents a geolocation.
 */
public final class GeoLocation implements IProtocolMessageConvertible<ServerApiModel.Location> {

    /**
     * Nullable so that a missing altitude is kept apart from zero. toAndroidLocation skips it and
     * asProtocolMessage sends 0 instead.
     */
    private final double latitude;
    private final double longitude;
    private final Double altitude;
    private final float accuracy;

    public GeoLocation(double latitude, double longitude, Double altitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
    }

    public GeoLocation(double latitude, double longitude) {
        this(latitude, longitude, null, 0.0F);
    }

    /**
     * Converts an Android {@code Location} object into an object of this class.
     *
     * @param location A location object.
     * @return An object of this class.
     */
    public static GeoLocation fromLocation(Location location) {
        // Android reports an altitude of 0.0 when none is known, so locations built here always
        // carry a non-null altitude.
        return new GeoLocation(location.getLatitude(), location.getLongitude(),
                location.getAltitude(), location.getAccuracy());
    }

    /**
     * Converts a {@code Location} protocol object into an object of this class.
     *
     * @param location A location object.
     * @return An object of this class.
     */
    public static GeoLocation fromServerLocation(ServerApiModel.Location location) {
        // The server altitude is always boxed here, so a location that was sent without altitude
        // comes back with 0 rather than null.
        return new GeoLocation(
                GeoUtils.toDegrees(location.getLatitude()),
                GeoUtils.toDegrees(location.getLongitude()),
                (double) location.getAltitude(),
                location.getAccuracy());
    }

    /**
     * Converts an object of this class into an Android {@code Location} object.
     *
     * @return A {@code Location} object.
     */
    public Location toAndroidLocation() {
        Location l = new Location("");
        l.setAccuracy(accuracy);
        if (altitude != null) {
            l.setAltitude(altitude);
        }
        l.setLongitude(longitude);
        l.setLatitude(latitude);
        return l;
    }

    /**
     * Converts an object of this class into a Google Maps {@code LatLng} object.
     *
     * @return A {@code LatLng} object.
     */
    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    /**
     * Returns the latitude of this location.
     *
     * @return The latitude of this location in degrees.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns the longitude of this location.
     *
     * @return The longitude of this location in degrees.
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the altitude of this location.
     *
     * @return The altitude of ths location in meters above sea level.
     */
    public double getAltitude() {
        // Unboxes the nullable field, so call it only on locations created with an altitude.
        return altitude;
    }

    /**
     * Returns the estimate of how accurate this location fix is.
     *
     * @return The accuracy of this fix expressed as a radius in meters.
     */
    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public ServerApiModel.Location asProtocolMessage() {
        // The int casts truncate: an accuracy of 4.7 m becomes 4, and coordinates lose any
        // fraction of a microdegree. 180 degrees is 180,000,000 microdegrees, which still fits in
        // an int.
        return ServerApiModel.Location.newBuilder()
                .setAccuracy((int) accuracy)
                .setLatitude((int) GeoUtils.toMicroDegrees(latitude))
                .setLongitude((int) GeoUtils.toMicroDegrees(longitude))
                .setAltitude(altitude != null ? altitude.intValue() : 0)
                .build();
    }
}
