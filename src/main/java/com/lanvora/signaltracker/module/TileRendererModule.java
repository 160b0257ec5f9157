/*
 * Binds the coverage-tile renderer interface to StatisticCoverageRenderer. A request for
 * ITileRenderer<StatisticCoverageOverlayTile> then receives the injected concrete renderer
 * unchanged.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.overlay.ITileRenderer;
import com.lanvora.signaltracker.overlay.StatisticCoverageRenderer;
import com.lanvora.signaltracker.overlay.model.StatisticCoverageOverlayTile;

import dagger.Module;
import dagger.Provides;

@Module
public class TileRendererModule {

  @Provides
  ITileRenderer<StatisticCoverageOverlayTile> provideCoverageTileRenderer(
      StatisticCoverageRenderer renderer) {
    return renderer;
  }
}
