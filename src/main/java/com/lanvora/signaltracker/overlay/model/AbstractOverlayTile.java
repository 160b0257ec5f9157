package com.lanvora.signaltracker.overlay.model;

import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.overlay.util.TileCalculator;
import com.google.android.gms.maps.model.Tile;

/**
 * Base class for all overlay tiles used by application.
 * Overlay tiles encompass information about tile and it's corresponding {@link com.google.android.gms.maps.model.Tile} on
 * map.
 */
public abstract class AbstractOverlayTile {

    private final TileIndex tileIndex;
    /**
     * Stays null until setMapsTile is called, so getMapsTile returns null before then.
     */
    private Tile mapsTile = null;
    /**
     * Starts true. Only markAsIncomplete changes it, and nothing sets it back.
     */
    private boolean complete = true;

    protected AbstractOverlayTile(TileIndex tileIndex) {
        this.tileIndex = tileIndex;
    }

    /**
     * Identifier for cache
     */
    public String getCacheKey() {
        // Index id plus the subclass descriptor, such as "3-5-4-<mcc>-<mnc>-cells". Tiles at the
        // same index but for another operator or data kind get separate cache entries.
        return tileIndex.getUniqueId() + "-" + descriptor();
    }

    /**
     * Returns GoogleMaps tile.
     * Make sure that you call this method only if you {@link #hasMapsTile()} returns true.
     *
     * @return tile containing image that will be drawn on map.
     */
    public Tile getMapsTile() {
        return mapsTile;
    }

    /**
     * Index of tile associated with this overlay tile
     */
    public TileIndex getTileIndex() {
        return tileIndex;
    }

    /**
     * True after {@link #mapsTile} contains a tile
     */
    public boolean hasMapsTile() {
        return mapsTile != null;
    }

    /**
     * Associate this overlay tile with tile that will be drawn on map.
     */
    public void setMapsTile(Tile tile) {
        // Passing null clears the tile, and hasMapsTile becomes false again.
        mapsTile = tile;
    }

    /**
     * @return area of earth surface which is covered by tile
     */
    public LocationSpan getLocationSpan() {
        return TileCalculator.getTileLocation(tileIndex);
    }

    /**
     * @return false once the tile has been marked as incomplete
     */
    public boolean isComplete() {
        return complete;
    }

    /**
     * Mark tile data as incomplete.
     * Client have to check {@link #isComplete()} flag before using tile
     */
    public void markAsIncomplete() {
        complete = false;
    }

    /**
     * Identify overlay tile and it's data by text
     */
    protected abstract String descriptor();
}
