/*
 * Dagger factory for CellDetector that holds providers for the cell database, location provider
 * and Android context. The providers are resolved only when get is called.
 */
package com.lanvora.signaltracker.data.collection;

import android.content.Context;

import com.lanvora.signaltracker.location.ILocationProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellDetector_Factory implements Factory<CellDetector> {
  private final Provider<ICellDatabase> cellDatabaseProvider;

  private final Provider<ILocationProvider> locationProvider;

  private final Provider<Context> contextProvider;

  public CellDetector_Factory(
      Provider<ICellDatabase> cellDatabaseProvider,
      Provider<ILocationProvider> locationProvider,
      Provider<Context> contextProvider) {
    this.cellDatabaseProvider = cellDatabaseProvider;
    this.locationProvider = locationProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Every call resolves all three providers again and builds a new CellDetector; nothing is cached
   * here.
   */
  @Override
  public CellDetector get() {
    return newInstance(cellDatabaseProvider.get(), locationProvider.get(), contextProvider.get());
  }

  public static CellDetector_Factory create(
      Provider<ICellDatabase> cellDatabaseProvider,
      Provider<ILocationProvider> locationProvider,
      Provider<Context> contextProvider) {
    return new CellDetector_Factory(cellDatabaseProvider, locationProvider, contextProvider);
  }

  /**
   * Builds a detector straight from ready dependencies, bypassing the providers.
   */
  public static CellDetector newInstance(
      ICellDatabase cellDatabase,
      ILocationProvider locationProvider,
      Context context) {
    return new CellDetector(cellDatabase, locationProvider, context);
  }
}
