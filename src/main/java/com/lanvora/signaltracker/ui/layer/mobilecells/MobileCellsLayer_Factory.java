/*
 * Dagger-style factory that builds MobileCellsLayer. get() pulls a Context and a
 * CellTileDataProvider from its providers and passes them through newInstance to the
 * package-private constructor, context first; create only wraps the two providers in a new
 * factory.
 */
package com.lanvora.signaltracker.ui.layer.mobilecells;

import android.content.Context;

import com.lanvora.signaltracker.overlay.CellTileDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileCellsLayer_Factory implements Factory<MobileCellsLayer> {
  private final Provider<Context> contextProvider;

  private final Provider<CellTileDataProvider> cellTileDataProvider;

  public MobileCellsLayer_Factory(
      Provider<Context> contextProvider,
      Provider<CellTileDataProvider> cellTileDataProvider) {
    this.contextProvider = contextProvider;
    this.cellTileDataProvider = cellTileDataProvider;
  }

  @Override
  public MobileCellsLayer get() {
    // Builds a new layer on every call; nothing is cached here.
    return newInstance(contextProvider.get(), cellTileDataProvider.get());
  }

  public static MobileCellsLayer_Factory create(
      Provider<Context> contextProvider,
      Provider<CellTileDataProvider> cellTileDataProvider) {
    return new MobileCellsLayer_Factory(contextProvider, cellTileDataProvider);
  }

  public static MobileCellsLayer newInstance(Context context,
      CellTileDataProvider cellTileDataProvider) {
    return new MobileCellsLayer(context, cellTileDataProvider);
  }
}
