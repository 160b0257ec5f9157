/*
 * Dagger Factory that builds a CellTileDataProvider from providers of its two dependencies. get
 * resolves both providers and constructs a new instance on every call, while the static create and
 * newInstance build the factory itself or the data provider directly.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.signaltracker.data.storage.ITileDataStorage;
import com.lanvora.signaltracker.network.IContentClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellTileDataProvider_Factory implements Factory<CellTileDataProvider> {
  private final Provider<IContentClient> contentClientProvider;
  private final Provider<ITileDataStorage> dataStorageProvider;

  public CellTileDataProvider_Factory(
      Provider<IContentClient> contentClientProvider,
      Provider<ITileDataStorage> dataStorageProvider) {  
    this.contentClientProvider = contentClientProvider;
    this.dataStorageProvider = dataStorageProvider;
  }

  @Override
  public CellTileDataProvider get() {  
    // Dependencies are resolved in constructor order: the content client first, then the data
    // storage.
    return newInstance(contentClientProvider.get(), dataStorageProvider.get());
  }

  public static CellTileDataProvider_Factory create(
      Provider<IContentClient> contentClientProvider,
      Provider<ITileDataStorage> dataStorageProvider) {  
    return new CellTileDataProvider_Factory(contentClientProvider, dataStorageProvider);
  }
  
  public static CellTileDataProvider newInstance(
      IContentClient contentClient, ITileDataStorage dataStorage) {  
    return new CellTileDataProvider(contentClient, dataStorage);
  }
}
