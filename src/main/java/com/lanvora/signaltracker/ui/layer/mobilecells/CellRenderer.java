/*
 * Chooses marker icons for mobile cells, drawing single cells and clusters that hold a connected
 * cell with the connected drawables and all others with the plain ones. It reads a ConnectedCells
 * set that the owning layer hands over through setConnectedCells, which must happen before any
 * marker is drawn because both bitmap methods use it without a null check. Two ClusterRenderer
 * instances, one plain and one connected, produce the bitmaps and are reset together.
 */
package com.lanvora.signaltracker.ui.layer.mobilecells;

import android.content.Context;

import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.ui.layer.markers.ClusterIconGenerator;
import com.lanvora.signaltracker.ui.layer.markers.ClusterRenderer;
import com.lanvora.signaltracker.ui.layer.markers.PoiCluster;
import com.lanvora.signaltracker.ui.layer.markers.PoiClusterItem;
import com.lanvora.signaltracker.ui.layer.markers.PoiRenderer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.maps.android.clustering.ClusterManager;

class CellRenderer extends PoiRenderer<MobileCell> {

    private final ClusterRenderer clusterRenderer;
    private final ClusterRenderer connectedClusterRenderer;
    /**
     * Shared with the layer, which updates the same instance in place, so a refresh after a scan
     * picks up the new set without a new setter call.
     */
    private ConnectedCells connectedCells;

    CellRenderer(Context context,
                 GoogleMap googleMap,
                 ClusterManager<PoiClusterItem<MobileCell>> clusterManager) {
        super(context, googleMap, clusterManager);
        ClusterIconGenerator iconGenerator = new ClusterIconGenerator(context, R.drawable.mobilecell_cluster);
        clusterRenderer = new ClusterRenderer(R.drawable.mobilecell, iconGenerator);
        ClusterIconGenerator connectedIconGenerator = new ClusterIconGenerator(context, R.drawable.mobilecell_cluster_connected);
        connectedClusterRenderer = new ClusterRenderer(R.drawable.mobilecell_connected, connectedIconGenerator);
    }

    void setConnectedCells(ConnectedCells connectedCells) {
        this.connectedCells = connectedCells;
    }

    @Override
    protected BitmapDescriptor getPoiBitmap(MobileCell cell) {
        // A single cell is checked by set membership, so the choice follows MobileCell equality
        // rather than object identity.
        ClusterRenderer renderer = connectedCells.isCellConnected(cell) ? connectedClusterRenderer : clusterRenderer;
        return renderer.renderSingleItem();
    }

    @Override
    protected BitmapDescriptor getClusterBitmap(PoiCluster<MobileCell> cluster) {
        // One connected item is enough: a cluster of 12 cells with one connected cell is drawn by
        // the connected renderer with size 12.
        ClusterRenderer renderer = connectedCells.containedInCluster(cluster) ? connectedClusterRenderer : clusterRenderer;
        return renderer.renderCluster(cluster.getSize());
    }

    @Override
    protected void reset() {
        // Both renderers are reset, since either one may have produced icons for the current
        // markers.
        clusterRenderer.reset();
        connectedClusterRenderer.reset();
    }
}
