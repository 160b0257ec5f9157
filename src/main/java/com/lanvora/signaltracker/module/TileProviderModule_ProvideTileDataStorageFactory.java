/*
 * Turns the module's tile storage binding into a Factory. Each get() pulls a TileDataStorage from
 * storageProvider and passes it to the module's provideTileDataStorage, which returns it as an
 * ITileDataStorage. The static create and provideTileDataStorage methods let callers build the
 * factory, or run the binding directly, without going through get().
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.data.storage.ITileDataStorage;
import com.lanvora.signaltracker.data.storage.TileDataStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TileProviderModule_ProvideTileDataStorageFactory
    implements Factory<ITileDataStorage> {
  private final TileProviderModule module;

  private final Provider<TileDataStorage> storageProvider;

  public TileProviderModule_ProvideTileDataStorageFactory(
      TileProviderModule module, Provider<TileDataStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public ITileDataStorage get() {
    // A storage is requested from storageProvider on every call, so whether callers share one
    // depends on how that provider is scoped.
    return provideTileDataStorage(module, storageProvider.get());
  }

  public static TileProviderModule_ProvideTileDataStorageFactory create(
      TileProviderModule module, Provider<TileDataStorage> storageProvider) {
    return new TileProviderModule_ProvideTileDataStorageFactory(module, storageProvider);
  }

  public static ITileDataStorage provideTileDataStorage(
      TileProviderModule instance, TileDataStorage storage) {
    // A null from the module method fails here with this message instead of being injected.
    return Preconditions.checkNotNull(
        instance.provideTileDataStorage(storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
