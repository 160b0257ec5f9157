/*
 * Value type naming one slippy-map tile by column x, row y and zoom level. It supplies the text id
 * that overlay tiles put in their cache keys and converts itself to the micro-degree area it
 * covers. Equality and hashing use all three fields, so equal indexes can key maps and sets.
 */
package com.lanvora.signaltracker.overlay.model;

import android.text.TextUtils;

import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.overlay.util.GeoUtils;

/**
 * Identifies map tile
 */
public class TileIndex {
    public final int x;
    public final int y;
    public final int zoom;

    public TileIndex(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    /**
     * Joins the fields with dashes, for example x=3, y=5, zoom=4 gives "3-5-4".
     */
    String getUniqueId() {
        return TextUtils.join("-", new Integer[] {x, y, zoom});
    }

    /**
     * Location area covered by this overlay tile
     */
    public LocationSpan toLocationSpan() {
        double left = GeoUtils.tileToLongitude(x, zoom);
        double right = GeoUtils.tileToLongitude(x + 1, zoom);
        // Row y gives the top edge and y + 1 the bottom, since rows grow southward. At zoom 1, y=0
        // yields about 85.05 degrees on top and 0 at the bottom.
        double top = GeoUtils.tileToLatitude(y, zoom);
        double bottom = GeoUtils.tileToLatitude(y + 1, zoom);
        return new LocationSpan(
                GeoUtils.toMicroDegrees(bottom),
                GeoUtils.toMicroDegrees(top),
                GeoUtils.toMicroDegrees(left),
                GeoUtils.toMicroDegrees(right)
        );
    }

    @Override
    public String toString() {
        return "[" + x +"/" + y + " @" + zoom + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + x;
        result = prime * result + y;
        result = prime * result + zoom;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TileIndex other = (TileIndex) obj;
        if (x != other.x)
            return false;
        if (y != other.y)
            return false;
        if (zoom != other.zoom)
            return false;
        return true;
    }
}
