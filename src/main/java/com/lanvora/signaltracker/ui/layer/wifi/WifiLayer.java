/*
 * Map layer for Wi-Fi hotspot markers, loaded from WifiTileDataProvider for each location span and
 * drawn by WifiRenderer. Tapping a hotspot marks it selected, which dims every other marker, and
 * posts WifiItemClickedEvent; a map tap event or pausing clears the selection. Event bus
 * registration follows the enabled state rather than resume. createClusterRenderer must run before
 * any click, map tap or pause, because renderer is used there without a null check.
 */
package com.lanvora.signaltracker.ui.layer.wifi;

import android.content.Context;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.model.WifiHotspotPoi;
import com.lanvora.signaltracker.event.WifiItemClickedEvent;
import com.lanvora.signaltracker.overlay.WifiTileDataProvider;
import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;
import com.lanvora.signaltracker.ui.events.MapTappedEvent;
import com.lanvora.signaltracker.ui.layer.markers.BaseMarkersLayer;
import com.lanvora.signaltracker.ui.layer.markers.PoiClusterItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

public class WifiLayer extends BaseMarkersLayer<WifiHotspotPoi> implements ClusterManager.OnClusterItemClickListener<PoiClusterItem<WifiHotspotPoi>> {

    private final WifiTileDataProvider dataProvider;
    /**
     * Assigned only in createClusterRenderer.
     */
    private WifiRenderer renderer;

    @Inject
    WifiLayer(Context context, WifiTileDataProvider dataProvider) {
        super(context);
        this.dataProvider = dataProvider;
    }

    @Override
    public void init(GoogleMap googleMap) {
        super.init(googleMap);
        // Without this listener, onClusterItemClick never fires.
        getClusterManager().setOnClusterItemClickListener(this);
    }

    @Override
    protected ClusterRenderer<PoiClusterItem<WifiHotspotPoi>> createClusterRenderer() {
        renderer = new WifiRenderer(getContext(), getMap(), getClusterManager());
        return renderer;
    }

    @Override
    protected void loadData(LocationSpan locationSpan) {
        try {
            onDataLoaded(dataProvider.loadTileData(locationSpan));
        } catch (TileUnavailableException e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public boolean onClusterItemClick(PoiClusterItem<WifiHotspotPoi> item) {
        renderer.setSelectedClusterItem(item, getMarkers());
        EventBus.post(new WifiItemClickedEvent(item.getPoi()));
        // Returning false leaves the click unconsumed, so the map still applies its default marker
        // behaviour.
        return false;
    }

    /**
     * Gathers single-item and cluster markers so a selection change can set alpha on both; the
     * list is sized up front for their combined count.
     */
    private ArrayList<Marker> getMarkers() {
        Collection<Marker> clusterMarkers = getClusterManager().getClusterMarkerCollection().getMarkers();
        Collection<Marker> poiMarkers = getClusterManager().getMarkerCollection().getMarkers();
        ArrayList<Marker> markers = new ArrayList<>(clusterMarkers.size() + poiMarkers.size());
        markers.addAll(poiMarkers);
        markers.addAll(clusterMarkers);
        return markers;
    }

    @Subscribe
    public void onMapTapped(MapTappedEvent event) {
        clearSelection();
    }

    @Override
    protected void onDisabled() {
        // Unregistering comes before the base teardown, mirroring onEnabled, which registers after
        // the base setup.
        EventBus.unregister(this);
        super.onDisabled();
    }

    @Override
    protected void onEnabled() {
        super.onEnabled();
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        // Cleared on pause so markers come back at full opacity.
        clearSelection();
        super.onPause();
    }

    private void clearSelection() {
        renderer.clearClusterItemSelection(getMarkers());
    }

    @Override
    public boolean isSimDependent() {
        return false;
    }
}
