package com.lanvora.signaltracker.data.model;

import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.google.android.gms.maps.model.LatLng;

/**
 * Represents a square area between two geolocations. The measurement is in microdegrees.
 */
public class LocationSpan {

    private final long startLatitude;
    private final long endLatitude;
    private final long startLongitude;
    private final long endLongitude;

    public LocationSpan(long startLatitude, long endLatitude, long startLongitude, long endLongitude) {
        this.startLatitude = startLatitude;
        this.endLatitude = endLatitude;
        this.startLongitude = startLongitude;
        this.endLongitude = endLongitude;
    }

    /**
     * The start longitude of the span.
     *
     * @return Longitude of the beginning of the span in microdegrees.
     */
    public long getStartLongitude() {
        return startLongitude;
    }

    /**
     * The end longitude of the span.
     *
     * @return Longitude of the end of the span in microdegrees.
     */
    public long getEndLongitude() {
        return endLongitude;
    }

    /**
     * The start latitude of the span.
     *
     * @return Latitude of the beginning of the span in microdegrees.
     */
    public long getStartLatitude() {
        return startLatitude;
    }

    /**
     * The end latitude of the span.
     *
     * @return Latitude of the end of the span in microdegrees.
     */
    public long getEndLatitude() {
        return endLatitude;
    }

    /**
     * Checks if this span contains a point. Longitude range can be swapped so that either first or second couple is
     * greater.
     *
     * @param latitude  The point's latitude.
     * @param longitude The point's longitude.
     * @return {@code true} if the point is inside the span, {@code false} otherwise.
     */
    public boolean contains(long latitude, long longitude) {

        // Latitude bounds are inclusive and assume startLatitude is not above endLatitude. A
        // reversed pair matches nothing.
        if (latitude > endLatitude || latitude < startLatitude) {
            return false;
        }

        // When the end longitude is not greater than the start, the span crosses the 180 degree
        // meridian. With start 170,000,000 and end -170,000,000, both 175,000,000 and -175,000,000
        // are inside. Equal start and end match every longitude.
        if (endLongitude > startLongitude) {
            return longitude >= startLongitude && longitude <= endLongitude;
        } else {
            return longitude >= startLongitude || longitude <= endLongitude;
        }
    }

    public boolean contains(LatLng point) {
        return contains(GeoUtils.toMicroDegrees(point.latitude), GeoUtils.toMicroDegrees(point.longitude));
    }


}
