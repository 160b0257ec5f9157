package com.lanvora.signaltracker.overlay;

import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;
import com.lanvora.signaltracker.overlay.model.AbstractOverlayTile;

/**
 * Calculating tiles needs data. To keep logic of calculating and tile object flexible,
 * data sources are separated from calculation logic.
 * <p/>
 * Classes, implementing this interface can provide data to tile for calculation.
 */
public interface ITileDataProvider<T extends AbstractOverlayTile> {
    /**
     * Loads required data for certain tile.
     * @param tile - empty tile, that will be filled with data
     * @throws TileUnavailableException - if loading of data results to error
     */
    void loadTileData(T tile) throws TileUnavailableException;
}
