/*
 * Caches one BitmapDescriptor per cluster size so each size's icon is generated only once. The
 * generator draws cluster icons, and the single-item icon comes from a resource. Key 1 is shared
 * by both methods, so whichever fills it first serves both. reset empties the cache so icons are
 * built again.
 */
package com.lanvora.signaltracker.ui.layer.markers;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class ClusterRenderer {
    /**
     * 128 is only the initial capacity. The cache grows with each distinct size requested.
     */
    private final SparseArray<BitmapDescriptor> cache = new SparseArray<>(128);

    private final int singleItemResId;
    private final ClusterIconGenerator iconGenerator;

    public ClusterRenderer(int singleItemResId, ClusterIconGenerator iconGenerator) {
        this.singleItemResId = singleItemResId;
        this.iconGenerator = iconGenerator;
    }

    public BitmapDescriptor renderSingleItem() {
        BitmapDescriptor cached = cache.get(1);
        if (cached != null) {
            return cached;
        }

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(singleItemResId);
        cache.put(1, icon);
        return icon;
    }

    public BitmapDescriptor renderCluster(int size) {
        BitmapDescriptor cached = cache.get(size);
        if (cached != null) {
            return cached;
        }

        Bitmap bmp = iconGenerator.generateIcon(size);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bmp);
        cache.put(size, icon);
        return icon;
    }

    public void reset() {
        cache.clear();
    }
}
