package com.lanvora.signaltracker.overlay;

import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;
import com.lanvora.signaltracker.overlay.model.AbstractOverlayTile;

/**
 * Implementations of this interface can be used as cache system of tiles
 */
public interface ITileCache {
    boolean hasTile(AbstractOverlayTile tile);
    /**
     * Fills the given tile from the cache; the exception signals that no cached copy could be
     * used.
     */
    void loadTile(AbstractOverlayTile tile) throws TileUnavailableException;
    void saveTile(AbstractOverlayTile tile);
    void deleteTile(AbstractOverlayTile tile);
}
