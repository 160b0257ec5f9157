/*
 * Provides the coverage-overlay tile pipeline. A generator is assembled from a data provider and a
 * renderer, and tile storage is bound to TileDataStorage.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.data.storage.ITileDataStorage;
import com.lanvora.signaltracker.data.storage.TileDataStorage;
import com.lanvora.signaltracker.overlay.CoverageTileDataProvider;
import com.lanvora.signaltracker.overlay.ITileGenerator;
import com.lanvora.signaltracker.overlay.ITileRenderer;
import com.lanvora.signaltracker.overlay.TileGenerator;
import com.lanvora.signaltracker.overlay.model.StatisticCoverageOverlayTile;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class TileProviderModule {
    @Provides
    ITileGenerator<StatisticCoverageOverlayTile> provideCoverageTileGenerator(
            CoverageTileDataProvider dataProvider,
            ITileRenderer<StatisticCoverageOverlayTile> renderer) {
        // The generator is unscoped and built with new here, so each injection gets a fresh
        // TileGenerator, although the data provider and renderer it wraps may be shared.
        return new TileGenerator<>(dataProvider, renderer);
    }

    /**
     * One TileDataStorage is shared by all users of ITileDataStorage.
     */
    @Provides
    @Singleton
    ITileDataStorage provideTileDataStorage(TileDataStorage storage) {
        return storage;
    }
}
