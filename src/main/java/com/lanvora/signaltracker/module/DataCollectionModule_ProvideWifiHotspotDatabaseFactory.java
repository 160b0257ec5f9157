/*
 * Supplies IWifiHotspotDatabase by taking a WifiHotspotDatabase from its provider and returning it
 * through DataCollectionModule.provideWifiHotspotDatabase. Unlike the other data-collection
 * bindings, this one carries no singleton scope, so each get() returns whatever the provider
 * yields at that moment.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.data.collection.wifi.IWifiHotspotDatabase;
import com.lanvora.signaltracker.data.storage.WifiHotspotDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataCollectionModule_ProvideWifiHotspotDatabaseFactory
    implements Factory<IWifiHotspotDatabase> {
  private final DataCollectionModule module;
  private final Provider<WifiHotspotDatabase> implProvider;

  public DataCollectionModule_ProvideWifiHotspotDatabaseFactory(DataCollectionModule module,
      Provider<WifiHotspotDatabase> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public IWifiHotspotDatabase get() {
    return provideWifiHotspotDatabase(module, implProvider.get());
  }

  public static DataCollectionModule_ProvideWifiHotspotDatabaseFactory create(
      DataCollectionModule module, Provider<WifiHotspotDatabase> implProvider) {
    return new DataCollectionModule_ProvideWifiHotspotDatabaseFactory(module, implProvider);
  }

  /**
   * Enforces the non-null contract of the binding: a null from the module becomes an exception
   * rather than an injected null.
   */
  public static IWifiHotspotDatabase provideWifiHotspotDatabase(DataCollectionModule instance,
      WifiHotspotDatabase impl) {
    return Preconditions.checkNotNull(
        instance.provideWifiHotspotDatabase(impl),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
