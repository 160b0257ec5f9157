package com.lanvora.signaltracker.service.handler;

import android.net.wifi.WifiManager;

import com.lanvora.signaltracker.data.collection.wifi.IWifiHotspotDatabase;
import com.lanvora.signaltracker.location.ILocationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the three package-private fields of a WifiHandler that already exists. injectMembers takes
 * one value from each stored provider and passes it to the matching static inject method, which
 * assigns the field directly. WifiHandler_Factory calls the same static methods, so both creation
 * paths write the fields in the same order. create is a static wrapper around the constructor.
 */
public final class WifiHandler_MembersInjector implements MembersInjector<WifiHandler> {
  private final Provider<IWifiHotspotDatabase> databaseProvider;
  /**
   * Holds the provider that supplies the ILocationProvider. It is not itself the location source
   * that WifiHandler uses.
   */
  private final Provider<ILocationProvider> locationProvider;
  private final Provider<WifiManager> wifiManagerProvider;

  public WifiHandler_MembersInjector(
      Provider<IWifiHotspotDatabase> databaseProvider,
      Provider<ILocationProvider> locationProvider,
      Provider<WifiManager> wifiManagerProvider) {
    this.databaseProvider = databaseProvider;
    this.locationProvider = locationProvider;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  public static MembersInjector<WifiHandler> create(
      Provider<IWifiHotspotDatabase> databaseProvider,
      Provider<ILocationProvider> locationProvider,
      Provider<WifiManager> wifiManagerProvider) {
    return new WifiHandler_MembersInjector(
        databaseProvider, locationProvider, wifiManagerProvider);
  }

  @Override
  public void injectMembers(WifiHandler instance) {
    // Each provider is asked again on every call, so an injected value is a new instance or a
    // shared one depending on how that provider is bound.
    injectDatabase(instance, databaseProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectWifiManager(instance, wifiManagerProvider.get());
  }

  public static void injectDatabase(
      WifiHandler instance, IWifiHotspotDatabase database) {
    instance.database = database;
  }

  public static void injectLocationProvider(
      WifiHandler instance, ILocationProvider locationProvider) {
    // Sets the source that handleIntent queries for the current location on every action.
    instance.locationProvider = locationProvider;
  }

  public static void injectWifiManager(
      WifiHandler instance, WifiManager wifiManager) {
    // Sets the manager that the scan branch reads getScanResults from.
    instance.wifiManager = wifiManager;
  }
}
