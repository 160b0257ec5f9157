/*
 * Extends the library's DefaultClusterRenderer and takes marker icons from subclass hooks:
 * getPoiBitmap for single items and getClusterBitmap for clusters. Icons are set on the
 * MarkerOptions before a marker is created and set again on the marker once it has been rendered.
 * Each cluster callback wraps the library cluster in a new PoiCluster, so subclasses can read POIs
 * without handling cluster items.
 */
package com.lanvora.signaltracker.ui.layer.markers;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public abstract class PoiRenderer<T extends Poi> extends DefaultClusterRenderer<PoiClusterItem<T>> {
    private final Context context;

    protected PoiRenderer(Context context, GoogleMap map, ClusterManager<PoiClusterItem<T>> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(PoiClusterItem<T> item, MarkerOptions markerOptions) {
        BitmapDescriptor icon = getPoiBitmap(item.getPoi());
        markerOptions.icon(icon);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<PoiClusterItem<T>> cluster, MarkerOptions markerOptions) {
        BitmapDescriptor icon = getClusterBitmap(new PoiCluster<>(cluster));
        markerOptions.icon(icon);
    }

    @Override
    protected void onClusterRendered(Cluster<PoiClusterItem<T>> cluster, Marker marker) {
        BitmapDescriptor icon = getClusterBitmap(new PoiCluster<>(cluster));
        marker.setIcon(icon);
    }

    @Override
    protected void onClusterItemRendered(PoiClusterItem<T> item, Marker marker) {
        BitmapDescriptor icon = getPoiBitmap(item.getPoi());
        marker.setIcon(icon);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<PoiClusterItem<T>> cluster) {
        // a single item is rendered as a plain marker
        return cluster.getSize() > 1;
    }

    protected Context getContext() {
        return context;
    }

    protected abstract BitmapDescriptor getPoiBitmap(T item);

    protected abstract BitmapDescriptor getClusterBitmap(PoiCluster<T> cluster);

    protected abstract void reset();
}
