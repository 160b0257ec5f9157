/*
 * Factory for the stateless GoogleCellLocationProvider. create hands out one shared factory
 * instance, while each get builds a new provider.
 */
package com.lanvora.signaltracker.data.collection;

import dagger.internal.Factory;

public final class GoogleCellLocationProvider_Factory implements Factory<GoogleCellLocationProvider> {
  @Override
  public GoogleCellLocationProvider get() {
    return newInstance();
  }

  public static GoogleCellLocationProvider newInstance() {
    return new GoogleCellLocationProvider();
  }

  /**
   * The holder class is initialised on first use of create, which builds the shared factory
   * lazily.
   */
  private static final class InstanceHolder {
    private static final GoogleCellLocationProvider_Factory INSTANCE = new GoogleCellLocationProvider_Factory();
  }

  public static GoogleCellLocationProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }
}
