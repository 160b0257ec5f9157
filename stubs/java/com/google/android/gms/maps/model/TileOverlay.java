// Stands in for Google Play services' TileOverlay: nothing is drawn; it keeps its TileProvider so
// that a run or a test can ask it for the tiles the map renderer would ask for.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {
    private final Collection<TileOverlay> mapOverlays;
    private final TileProvider tileProvider;

    /**
     * Made by GoogleMap.addTileOverlay, which adds it to the map's overlays.
     */
    public TileOverlay(TileOverlayOptions options, Collection<TileOverlay> mapOverlays) {
        this.mapOverlays = mapOverlays;
        tileProvider = options.tileProvider;
    }

    /**
     * Not in Play services: the provider that the map renderer would ask for tiles.
     */
    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public void remove() {
        mapOverlays.remove(this);
    }
}
