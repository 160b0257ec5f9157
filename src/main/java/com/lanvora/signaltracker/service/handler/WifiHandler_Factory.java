package com.lanvora.signaltracker.service.handler;

import android.net.wifi.WifiManager;

import com.lanvora.signaltracker.data.collection.wifi.IWifiHotspotDatabase;
import com.lanvora.signaltracker.location.ILocationProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a WifiHandler each time get is called. It uses the no-argument constructor and sets the
 * database, location provider and Wi-Fi manager fields through WifiHandler_MembersInjector's
 * static methods, taking a value from each stored provider on every call. create wraps the factory
 * constructor, and newInstance wraps the handler constructor.
 */
public final class WifiHandler_Factory implements Factory<WifiHandler> {
  private final Provider<IWifiHotspotDatabase> databaseProvider;
  /**
   * Despite its name, this field holds a Provider of ILocationProvider, and each get call asks it
   * for an ILocationProvider.
   */
  private final Provider<ILocationProvider> locationProvider;
  private final Provider<WifiManager> wifiManagerProvider;

  public WifiHandler_Factory(
      Provider<IWifiHotspotDatabase> databaseProvider,
      Provider<ILocationProvider> locationProvider,
      Provider<WifiManager> wifiManagerProvider) {
    this.databaseProvider = databaseProvider;
    this.locationProvider = locationProvider;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public WifiHandler get() {
    // The handler is constructed first because the inject methods write fields on an existing
    // object.
    WifiHandler instance = newInstance();
    // The order of database, location provider and Wi-Fi manager differs from the field order in
    // WifiHandler. It has no effect, because each assignment stands alone.
    WifiHandler_MembersInjector.injectDatabase(instance, databaseProvider.get());
    WifiHandler_MembersInjector.injectLocationProvider(instance, locationProvider.get());
    WifiHandler_MembersInjector.injectWifiManager(instance, wifiManagerProvider.get());
    return instance;
  }

  public static WifiHandler_Factory create(
      Provider<IWifiHotspotDatabase> databaseProvider,
      Provider<ILocationProvider> locationProvider,
      Provider<WifiManager> wifiManagerProvider) {
    return new WifiHandler_Factory(
        databaseProvider, locationProvider, wifiManagerProvider);
  }

  public static WifiHandler newInstance() {
    return new WifiHandler();
  }
}
