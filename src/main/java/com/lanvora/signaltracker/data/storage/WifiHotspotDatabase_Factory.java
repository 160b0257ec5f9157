/*
 * Builds WifiHotspotDatabase objects for injection. get takes a fresh Context from the provider on
 * each call, and newInstance calls the package-private constructor directly, which works because
 * the factory sits in the same package.
 */
package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiHotspotDatabase_Factory implements Factory<WifiHotspotDatabase> {
  private final Provider<Context> contextProvider;

  public WifiHotspotDatabase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiHotspotDatabase get() {
    return newInstance(contextProvider.get());
  }

  public static WifiHotspotDatabase_Factory create(Provider<Context> contextProvider) {
    return new WifiHotspotDatabase_Factory(contextProvider);
  }

  public static WifiHotspotDatabase newInstance(Context context) {
    return new WifiHotspotDatabase(context);
  }
}
