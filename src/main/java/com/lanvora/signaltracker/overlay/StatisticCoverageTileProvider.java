/*
 * Supplies statistic coverage overlay tiles through AbstractMobileTileProvider, backed by the file
 * tile cache and a tile generator. Each empty tile is created from its x, y and zoom plus the
 * current operator, and the lowest tile zoom is set to 10.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.signaltracker.overlay.model.StatisticCoverageOverlayTile;
import com.lanvora.signaltracker.overlay.model.TileIndex;

import javax.inject.Inject;

public class StatisticCoverageTileProvider extends AbstractMobileTileProvider<StatisticCoverageOverlayTile> {

    public static final int HEATMAP_MIN_ZOOM_LEVEL = 10;

    @Inject
    StatisticCoverageTileProvider(OverlayTileCache tileCache, ITileGenerator<StatisticCoverageOverlayTile> tileGenerator) {
        super(tileCache, tileGenerator);
    }

    @Override
    protected StatisticCoverageOverlayTile createEmptyTile(int x, int y, int zoom) {
        return new StatisticCoverageOverlayTile(
                new TileIndex(x, y, zoom),
                getOperator()
        );
    }

    @Override
    protected int getMinTileZoom() {
        return HEATMAP_MIN_ZOOM_LEVEL;
    }
}
