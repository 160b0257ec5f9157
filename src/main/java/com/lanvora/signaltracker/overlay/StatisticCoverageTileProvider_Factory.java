/*
 * Dagger factory for StatisticCoverageTileProvider: it keeps providers for the tile cache and the
 * coverage tile generator, and on each get it asks both for an instance and passes them to the
 * constructor through newInstance.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.signaltracker.overlay.model.StatisticCoverageOverlayTile;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatisticCoverageTileProvider_Factory implements Factory<StatisticCoverageTileProvider> {
  private final Provider<OverlayTileCache> cacheProvider;
  private final Provider<ITileGenerator<StatisticCoverageOverlayTile>> tileGeneratorProvider;

  public StatisticCoverageTileProvider_Factory(Provider<OverlayTileCache> cacheProvider, Provider<ITileGenerator<StatisticCoverageOverlayTile>> tileGeneratorProvider) {  
    this.cacheProvider = cacheProvider;
    this.tileGeneratorProvider = tileGeneratorProvider;
  }

  @Override
  public StatisticCoverageTileProvider get() {  
    // Both providers are asked again on every call; create only wraps them and builds nothing.
    return newInstance(cacheProvider.get(), tileGeneratorProvider.get());
  }

  public static StatisticCoverageTileProvider_Factory create(Provider<OverlayTileCache> cacheProvider, Provider<ITileGenerator<StatisticCoverageOverlayTile>> tileGeneratorProvider) {  
    return new StatisticCoverageTileProvider_Factory(cacheProvider, tileGeneratorProvider);
  }

  public static StatisticCoverageTileProvider newInstance(OverlayTileCache cache, ITileGenerator<StatisticCoverageOverlayTile> generator) {
    return new StatisticCoverageTileProvider(cache, generator);
  }
}
