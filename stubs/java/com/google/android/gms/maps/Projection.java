// Stands in for Google Play services' Projection: the visible region of a camera position on a view
// of the given size in Web Mercator, with 256-pixel tiles at zoom 0. Tilt and bearing are ignored.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Works out the visible region once, from the target's pixel position on a world 256 times 2 to
 * the zoom pixels wide; unlike Play services, it has no conversion between screen points and
 * LatLngs.
 */
public final class Projection {
    private static final int TILE_SIZE = 256;

    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, int width, int height) {
        double worldSize = TILE_SIZE * Math.pow(2, camera.zoom);
        double centerX = (camera.target.longitude + 180) / 360 * worldSize;
        double sinLatitude = Math.sin(Math.toRadians(camera.target.latitude));
        double centerY = (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * worldSize;

        double west = -180;
        double east = 180;
        if (width < worldSize) {
            west = wrapLongitude((centerX - width / 2.0) / worldSize * 360 - 180);
            east = wrapLongitude((centerX + width / 2.0) / worldSize * 360 - 180);
        }
        double north = latitude(centerY - height / 2.0, worldSize);
        double south = latitude(centerY + height / 2.0, worldSize);
        visibleRegion = new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }

    private static double wrapLongitude(double longitude) {
        if (longitude < -180) {
            return longitude + 360;
        }
        return longitude > 180 ? longitude - 360 : longitude;
    }

    private static double latitude(double y, double worldSize) {
        double clamped = Math.max(0, Math.min(worldSize, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clamped / worldSize))));
    }
}
