/*
 * Fills the three package-private fields of BaseCellLocatingHandler from javax.inject providers.
 * injectMembers takes one value from each provider and passes it to the static inject methods,
 * which assign the fields directly. The subclass factories and members injectors in this package
 * call those same static methods, so every creation path writes the fields the same way.
 */
package com.lanvora.signaltracker.service.handler;

import com.lanvora.signaltracker.data.collection.CellLocator;
import com.lanvora.signaltracker.data.collection.ICellDatabase;
import com.lanvora.signaltracker.data.collection.ICellDetector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCellLocatingHandler_MembersInjector implements MembersInjector<BaseCellLocatingHandler> {
  private final Provider<ICellDatabase> cellDatabaseProvider;
  private final Provider<ICellDetector> cellDetectorProvider;
  private final Provider<CellLocator> cellLocatorProvider;

  /**
   * The providers are only kept here. No value is fetched until injectMembers runs.
   */
  public BaseCellLocatingHandler_MembersInjector(
      Provider<ICellDatabase> cellDatabaseProvider,
      Provider<ICellDetector> cellDetectorProvider,
      Provider<CellLocator> cellLocatorProvider) {
    this.cellDatabaseProvider = cellDatabaseProvider;
    this.cellDetectorProvider = cellDetectorProvider;
    this.cellLocatorProvider = cellLocatorProvider;
  }

  public static MembersInjector<BaseCellLocatingHandler> create(
      Provider<ICellDatabase> cellDatabaseProvider,
      Provider<ICellDetector> cellDetectorProvider,
      Provider<CellLocator> cellLocatorProvider) {
    return new BaseCellLocatingHandler_MembersInjector(
        cellDatabaseProvider, cellDetectorProvider, cellLocatorProvider);
  }

  @Override
  public void injectMembers(BaseCellLocatingHandler instance) {
    // Each call asks every provider again, so a new instance or a shared one comes back depending
    // on how that provider is bound. The order is database, detector, locator.
    injectCellDatabase(instance, cellDatabaseProvider.get());
    injectCellDetector(instance, cellDetectorProvider.get());
    injectCellLocator(instance, cellLocatorProvider.get());
  }

  public static void injectCellDatabase(
      BaseCellLocatingHandler instance, ICellDatabase cellDatabase) {
    // A direct field write is possible because the field is package-private and this class is in
    // the same package.
    instance.cellDatabase = cellDatabase;
  }

  public static void injectCellDetector(
      BaseCellLocatingHandler instance, ICellDetector cellDetector) {
    instance.cellDetector = cellDetector;
  }

  public static void injectCellLocator(
      BaseCellLocatingHandler instance, CellLocator cellLocator) {
    instance.cellLocator = cellLocator;
  }
}
