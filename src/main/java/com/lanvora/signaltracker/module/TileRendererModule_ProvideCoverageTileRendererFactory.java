/*
 * Wraps TileRendererModule's provideCoverageTileRenderer as a Factory. get() fetches a
 * StatisticCoverageRenderer from rendererProvider and hands it to the module method, and the
 * static helpers allow creating the factory or calling the binding directly. The module instance
 * is held only to make that call.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.overlay.ITileRenderer;
import com.lanvora.signaltracker.overlay.StatisticCoverageRenderer;
import com.lanvora.signaltracker.overlay.model.StatisticCoverageOverlayTile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TileRendererModule_ProvideCoverageTileRendererFactory
    implements Factory<ITileRenderer<StatisticCoverageOverlayTile>> {
  private final TileRendererModule module;

  private final Provider<StatisticCoverageRenderer> rendererProvider;

  public TileRendererModule_ProvideCoverageTileRendererFactory(
      TileRendererModule module, Provider<StatisticCoverageRenderer> rendererProvider) {
    this.module = module;
    this.rendererProvider = rendererProvider;
  }

  @Override
  public ITileRenderer<StatisticCoverageOverlayTile> get() {
    // Each call asks rendererProvider for a renderer, so sharing across calls follows that
    // provider's scoping.
    return provideCoverageTileRenderer(module, rendererProvider.get());
  }

  public static TileRendererModule_ProvideCoverageTileRendererFactory create(
      TileRendererModule module, Provider<StatisticCoverageRenderer> rendererProvider) {
    return new TileRendererModule_ProvideCoverageTileRendererFactory(module, rendererProvider);
  }

  public static ITileRenderer<StatisticCoverageOverlayTile> provideCoverageTileRenderer(
      TileRendererModule instance, StatisticCoverageRenderer renderer) {
    // Rejects a null result with this message rather than passing it on to whoever requested the
    // renderer.
    return Preconditions.checkNotNull(
        instance.provideCoverageTileRenderer(renderer),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
