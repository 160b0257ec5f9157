/*
 * Dagger factory for WifiTileDataProvider. It holds one provider for the content client and one
 * for the tile data storage. Each get() call asks both providers for a value and hands the pair to
 * the constructor through newInstance.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.signaltracker.data.storage.ITileDataStorage;
import com.lanvora.signaltracker.network.IContentClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiTileDataProvider_Factory implements Factory<WifiTileDataProvider> {
  private final Provider<IContentClient> contentClientProvider;

  private final Provider<ITileDataStorage> dataStorageProvider;

  public WifiTileDataProvider_Factory(
      Provider<IContentClient> contentClientProvider,
      Provider<ITileDataStorage> dataStorageProvider) {
    this.contentClientProvider = contentClientProvider;
    this.dataStorageProvider = dataStorageProvider;
  }

  @Override
  public WifiTileDataProvider get() {
    // Both dependencies are fetched again on every call, so whether results share instances
    // depends on how the two providers are bound.
    return newInstance(contentClientProvider.get(), dataStorageProvider.get());
  }

  public static WifiTileDataProvider_Factory create(
      Provider<IContentClient> contentClientProvider,
      Provider<ITileDataStorage> dataStorageProvider) {
    return new WifiTileDataProvider_Factory(contentClientProvider, dataStorageProvider);
  }

  /** Proxies {@link WifiTileDataProvider#WifiTileDataProvider(IContentClient, ITileDataStorage)}. */
  public static WifiTileDataProvider newInstance(
      IContentClient contentClient, ITileDataStorage dataStorage) {
    // Being static, this builds the provider directly from ready dependencies, with no Provider
    // wrappers.
    return new WifiTileDataProvider(contentClient, dataStorage);
  }
}
