/*
 * Dagger-style factory for MobileHeatmapLayer; get() asks its providers for a
 * StatisticCoverageTileProvider and a Context and builds a new layer through newInstance. Here the
 * tile provider comes first and the context second, matching this layer's constructor and unlike
 * the other layer factories. create only wraps the two providers.
 */
package com.lanvora.signaltracker.ui.layer.mobileheatmap;

import android.content.Context;

import com.lanvora.signaltracker.overlay.StatisticCoverageTileProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileHeatmapLayer_Factory implements Factory<MobileHeatmapLayer> {
  private final Provider<StatisticCoverageTileProvider> statisticCoverageTileProvider;

  private final Provider<Context> contextProvider;

  public MobileHeatmapLayer_Factory(
      Provider<StatisticCoverageTileProvider> statisticCoverageTileProvider,
      Provider<Context> contextProvider) {
    this.statisticCoverageTileProvider = statisticCoverageTileProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MobileHeatmapLayer get() {
    // Each call creates a new layer, whose constructor immediately sets the current operator on
    // the tile provider it receives.
    return newInstance(statisticCoverageTileProvider.get(), contextProvider.get());
  }

  public static MobileHeatmapLayer_Factory create(
      Provider<StatisticCoverageTileProvider> statisticCoverageTileProvider,
      Provider<Context> contextProvider) {
    return new MobileHeatmapLayer_Factory(statisticCoverageTileProvider, contextProvider);
  }

  public static MobileHeatmapLayer newInstance(
      StatisticCoverageTileProvider statisticCoverageTileProvider, Context context) {
    return new MobileHeatmapLayer(statisticCoverageTileProvider, context);
  }
}
