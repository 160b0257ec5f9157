// Stands in for Google Play services' BitmapDescriptor: it keeps the marker image, a bitmap or a
// drawable resource id.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * Not in Play services: the drawable resource of the image, or 0 for a bitmap.
     */
    public int getResourceId() {
        return resourceId;
    }
}
