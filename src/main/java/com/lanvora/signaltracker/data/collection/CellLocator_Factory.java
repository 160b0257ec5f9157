/*
 * Dagger factory for CellLocator that holds providers for its two location sources and resolves
 * them on each get call.
 */
package com.lanvora.signaltracker.data.collection;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellLocator_Factory implements Factory<CellLocator> {
  private final Provider<GoogleCellLocationProvider> googleLocationProvider;

  private final Provider<ServerCellLocationProvider> serverLocationProvider;

  public CellLocator_Factory(
      Provider<GoogleCellLocationProvider> googleLocationProvider,
      Provider<ServerCellLocationProvider> serverLocationProvider) {
    this.googleLocationProvider = googleLocationProvider;
    this.serverLocationProvider = serverLocationProvider;
  }

  /**
   * Each call builds a new CellLocator, which registers both providers again in its own sorted
   * set.
   */
  @Override
  public CellLocator get() {
    return newInstance(googleLocationProvider.get(), serverLocationProvider.get());
  }

  public static CellLocator_Factory create(
      Provider<GoogleCellLocationProvider> googleLocationProvider,
      Provider<ServerCellLocationProvider> serverLocationProvider) {
    return new CellLocator_Factory(googleLocationProvider, serverLocationProvider);
  }

  /**
   * Constructs directly from existing instances, with no providers involved.
   */
  public static CellLocator newInstance(
      GoogleCellLocationProvider googleLocationProvider,
      ServerCellLocationProvider serverLocationProvider) {
    return new CellLocator(googleLocationProvider, serverLocationProvider);
  }
}
