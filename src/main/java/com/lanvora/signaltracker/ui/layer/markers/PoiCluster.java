/*
 * Wraps a library Cluster so renderers see the underlying POIs instead of cluster items. getItems
 * builds a new list on every call by unwrapping each item, and getSize passes through the
 * library's count.
 */
package com.lanvora.signaltracker.ui.layer.markers;

import com.google.maps.android.clustering.Cluster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PoiCluster<T extends Poi> {
    private final Cluster<PoiClusterItem<T>> mapCluster;

    PoiCluster(Cluster<PoiClusterItem<T>> mapCluster) {
        this.mapCluster = mapCluster;
    }

    public Collection<T> getItems() {
        Collection<PoiClusterItem<T>> clusterItems = mapCluster.getItems();
        List<T> items = new ArrayList<>(clusterItems.size());
        for (PoiClusterItem<T> clusterItem: clusterItems) {
            items.add(clusterItem.getPoi());
        }
        return items;
    }

    public int getSize() {
        return mapCluster.getSize();
    }
}
