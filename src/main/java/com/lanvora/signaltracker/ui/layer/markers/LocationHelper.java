/*
 * Turns a map's visible bounds into a LocationSpan in micro-degrees, widened on every side by a
 * fraction of the span. Latitude is clamped to the poles and longitude wraps across ±180 degrees.
 * Load and keep spans use equal fractions, so both cover the same area.
 */
package com.lanvora.signaltracker.ui.layer.markers;

import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Helps to calculate area to load and get rid of object that are
 * no longer visible (out of screen and out of a load area).
 */
final class LocationHelper {
    private static final double KEEP_EXT_COEF = 0.2;
    private static final double LOAD_EXT_COEF = 0.2;

    /**
     * Bounds in micro-degrees: 90,000,000 for latitude and 180,000,000 for longitude.
     */
    private static final int MAX_LATITUDE = 90 * 1_000_000;
    private static final int MAX_LONGITUDE = 180 * 1_000_000;

    private LocationHelper() {}

    static LocationSpan getLocationToLoad(VisibleRegion visibleRegion) {
        return getLocationSpan(visibleRegion, LOAD_EXT_COEF);
    }

    static LocationSpan getLocationToKeep(VisibleRegion visibleRegion) {
        return getLocationSpan(visibleRegion, KEEP_EXT_COEF);
    }

    private static LocationSpan getLocationSpan(VisibleRegion visibleRegion, double extCoef) {
        LatLngBounds bounds = visibleRegion.latLngBounds;
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;

        long southBound = GeoUtils.toMicroDegrees(sw.latitude);
        long northBound = GeoUtils.toMicroDegrees(ne.latitude);
        long westBound = GeoUtils.toMicroDegrees(sw.longitude);
        long eastBound = GeoUtils.toMicroDegrees(ne.longitude);

        // getWidth handles a view crossing the antimeridian, where west is greater than east.
        long width = getWidth(westBound, eastBound);
        long height = getHeight(southBound, northBound);

        // For example, a view 10,000 micro-degrees tall grows by 2,000 micro-degrees at the south
        // and at the north.
        double verticalExt = height * extCoef;
        double horizontalExt = width * extCoef;

        // create an extended area to load
        long extSouth = (long) (southBound - verticalExt);
        long extNorth = (long) (northBound + verticalExt);
        long extWest = (long) (westBound - horizontalExt);
        long extEast = (long) (eastBound + horizontalExt);

        extSouth = clampLatitude(extSouth);
        extNorth = clampLatitude(extNorth);

        // After wrapping, extWest can exceed extEast when the span crosses ±180 degrees.
        extWest = clampLongitude(extWest);
        extEast = clampLongitude(extEast);

        return new LocationSpan(extSouth, extNorth, extWest, extEast);
    }

    private static long clampLatitude(long data) {
        if (data > MAX_LATITUDE)
            return MAX_LATITUDE;
        if (data < -MAX_LATITUDE)
            return -MAX_LATITUDE;
        return data;
    }

    private static long clampLongitude(long data){
        if (data > MAX_LONGITUDE) {
            // For example, 181,000,000 becomes -179,000,000.
            return data - 2 * MAX_LONGITUDE;
        }

        // The check uses <=, so -180,000,000 becomes 180,000,000 and results fall in (-180°,
        // 180°].
        if (data <= -MAX_LONGITUDE) {
            return data + 2 * MAX_LONGITUDE;
        }

        return data;
    }

    private static long getHeight(long south, long north) {
        return north - south;
    }

    private static long getWidth(long west, long east) {
        if (east >= west) {
            return east - west;
        }

        // For example, west 179,000,000 and east -179,000,000 give a width of 2,000,000.
        return east + 360 * 1_000_000 - west;
    }


}
