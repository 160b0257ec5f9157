/*
 * Adapts a Poi to the library's ClusterItem. The location is read once at construction, so the
 * marker position does not follow later values from getLocation.
 */
package com.lanvora.signaltracker.ui.layer.markers;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class PoiClusterItem<T extends Poi> implements ClusterItem {
    private final LatLng location;
    private final T poi;

    PoiClusterItem(T poi) {
        this.poi = poi;
        location = poi.getLocation();
    }

    public T getPoi() {
        return poi;
    }

    @Override
    public LatLng getPosition() {
        return location;
    }
}
