/*
 * Dagger-style factory that builds a new WifiLayer on each get() from a Context and a
 * WifiTileDataProvider drawn from its providers; create wraps the providers and newInstance calls
 * the package-private constructor.
 */
package com.lanvora.signaltracker.ui.layer.wifi;

import android.content.Context;

import com.lanvora.signaltracker.overlay.WifiTileDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiLayer_Factory implements Factory<WifiLayer> {
  private final Provider<Context> contextProvider;

  private final Provider<WifiTileDataProvider> dataProvider;

  public WifiLayer_Factory(
      Provider<Context> contextProvider,
      Provider<WifiTileDataProvider> dataProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public WifiLayer get() {
    return newInstance(contextProvider.get(), dataProvider.get());
  }

  public static WifiLayer_Factory create(
      Provider<Context> contextProvider,
      Provider<WifiTileDataProvider> dataProvider) {
    return new WifiLayer_Factory(contextProvider, dataProvider);
  }

  public static WifiLayer newInstance(Context context, WifiTileDataProvider dataProvider) {
    return new WifiLayer(context, dataProvider);
  }
}
