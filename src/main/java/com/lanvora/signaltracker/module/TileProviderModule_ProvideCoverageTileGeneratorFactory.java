/*
 * Supplies the coverage tile generator. On each get(), it pulls a CoverageTileDataProvider and a
 * renderer from their providers and hands both to TileProviderModule.provideCoverageTileGenerator,
 * which builds a new TileGenerator. It is the only factory here with two dependencies, and both
 * are resolved on every call.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.overlay.CoverageTileDataProvider;
import com.lanvora.signaltracker.overlay.ITileGenerator;
import com.lanvora.signaltracker.overlay.ITileRenderer;
import com.lanvora.signaltracker.overlay.model.StatisticCoverageOverlayTile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TileProviderModule_ProvideCoverageTileGeneratorFactory
    implements Factory<ITileGenerator<StatisticCoverageOverlayTile>> {
  private final TileProviderModule module;
  private final Provider<CoverageTileDataProvider> dataProvider;
  private final Provider<ITileRenderer<StatisticCoverageOverlayTile>> rendererProvider;

  public TileProviderModule_ProvideCoverageTileGeneratorFactory(TileProviderModule module,
      Provider<CoverageTileDataProvider> dataProvider,
      Provider<ITileRenderer<StatisticCoverageOverlayTile>> rendererProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.rendererProvider = rendererProvider;
  }

  @Override
  public ITileGenerator<StatisticCoverageOverlayTile> get() {
    // Both providers are asked again on every call, and the module constructs a new generator each
    // time, so two calls return two distinct generators.
    return provideCoverageTileGenerator(module, dataProvider.get(), rendererProvider.get());
  }

  public static TileProviderModule_ProvideCoverageTileGeneratorFactory create(
      TileProviderModule module,
      Provider<CoverageTileDataProvider> dataProvider,
      Provider<ITileRenderer<StatisticCoverageOverlayTile>> rendererProvider) {
    return new TileProviderModule_ProvideCoverageTileGeneratorFactory(module, dataProvider,
        rendererProvider);
  }

  /**
   * Static so the same null-checked construction can be reached without a factory instance. A null
   * from the module raises an exception instead of being injected.
   */
  public static ITileGenerator<StatisticCoverageOverlayTile> provideCoverageTileGenerator(
      TileProviderModule instance, CoverageTileDataProvider dataProvider,
      ITileRenderer<StatisticCoverageOverlayTile> renderer) {
    return Preconditions.checkNotNull(
        instance.provideCoverageTileGenerator(dataProvider, renderer),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
