package com.lanvora.signaltracker.overlay;

import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;
import com.lanvora.signaltracker.overlay.model.AbstractOverlayTile;

/**
 * Produces a finished map tile by filling the passed-in empty tile in place instead of returning a
 * new one.
 */
public interface ITileGenerator<T extends AbstractOverlayTile> {

    // TODO: it would be better to return new tile than set inside empty tile.

    /**
     * Fills the empty tile with image and all it's data.
     *
     * @param tile - tile to be filled.
     */
    void generateTile(T tile) throws TileUnavailableException;
}
