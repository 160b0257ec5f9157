/*
 * Draws Wi-Fi hotspot markers and clusters with one icon set and keeps at most one selected item,
 * dimming every other marker to half opacity. selectedClusterItem holds that state:
 * setSelectedClusterItem and clearClusterItemSelection change markers already on the map, while
 * the two render hooks apply the same alpha rule to markers drawn later, so redrawn markers keep
 * the selection look. The selected item is matched by reference.
 */
package com.lanvora.signaltracker.ui.layer.wifi;

import android.content.Context;

import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.data.model.WifiHotspotPoi;
import com.lanvora.signaltracker.ui.layer.markers.ClusterIconGenerator;
import com.lanvora.signaltracker.ui.layer.markers.ClusterRenderer;
import com.lanvora.signaltracker.ui.layer.markers.PoiCluster;
import com.lanvora.signaltracker.ui.layer.markers.PoiClusterItem;
import com.lanvora.signaltracker.ui.layer.markers.PoiRenderer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.Collections;

class WifiRenderer extends PoiRenderer<WifiHotspotPoi> {

    /**
     * Alpha for markers other than the selection while one exists; 1 means fully opaque.
     */
    private static final float NOT_SELECTED_POI_ALPHA = 0.5f;
    private final ClusterRenderer clusterRenderer;
    private PoiClusterItem<WifiHotspotPoi> selectedClusterItem;

    @Override
    protected void onClusterRendered(Cluster<PoiClusterItem<WifiHotspotPoi>> cluster, Marker marker) {
        super.onClusterRendered(cluster, marker);
        // A cluster is never the selection, so any selection dims every cluster marker to 0.5.
        marker.setAlpha(selectedClusterItem == null ? 1 : NOT_SELECTED_POI_ALPHA);
    }

    @Override
    protected void onClusterItemRendered(PoiClusterItem<WifiHotspotPoi> clusterItem, Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
        // Reference comparison: only the exact selected object stays at 1, and any other item is
        // drawn at 0.5.
        marker.setAlpha(selectedClusterItem == null || clusterItem == selectedClusterItem
                ? 1
                : NOT_SELECTED_POI_ALPHA);
    }

    void setSelectedClusterItem(PoiClusterItem<WifiHotspotPoi> clusterItem,
                                Collection<Marker> markers) {
        Collection<Marker> markersToResetAlpha;
        // With a previous selection, the other markers are already dimmed, so only the old
        // selected marker is dimmed. It is null once that item was clustered or left the map.
        // With no previous selection, every marker is dimmed.
        if (selectedClusterItem != null) {
            markersToResetAlpha = Collections.singletonList(getMarker(selectedClusterItem));
        } else {
            markersToResetAlpha = markers;
        }
        for (Marker marker : markersToResetAlpha) {
            if (marker != null) {
                marker.setAlpha(NOT_SELECTED_POI_ALPHA);
            }
        }

        selectedClusterItem = clusterItem;
        // Requires the new item to have its own single marker on the map at this moment, since
        // getMarker's result is used directly.
        getMarker(selectedClusterItem).setAlpha(1);
    }

    /**
     * Sets every given marker back to 1, whether or not it was dimmed.
     */
    void clearClusterItemSelection(Collection<Marker> markers) {
        selectedClusterItem = null;
        for (Marker marker : markers) {
            marker.setAlpha(1);
        }
    }

    WifiRenderer(Context context, GoogleMap googleMap, ClusterManager<PoiClusterItem<WifiHotspotPoi>> clusterManager) {
        super(context, googleMap, clusterManager);
        ClusterIconGenerator iconGenerator = new ClusterIconGenerator(context, R.drawable.wifi_cluster);
        clusterRenderer = new ClusterRenderer(R.drawable.wifi_marker, iconGenerator);
    }

    @Override
    protected BitmapDescriptor getPoiBitmap(WifiHotspotPoi hotspot) {
        return clusterRenderer.renderSingleItem();
    }

    @Override
    protected BitmapDescriptor getClusterBitmap(PoiCluster<WifiHotspotPoi> cluster) {
        return clusterRenderer.renderCluster(cluster.getSize());
    }

    @Override
    protected void reset() {
        clusterRenderer.reset();
    }
}
