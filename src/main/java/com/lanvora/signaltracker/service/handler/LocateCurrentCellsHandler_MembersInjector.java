/*
 * Injects the three inherited dependencies into a LocateCurrentCellsHandler that already exists.
 * The subclass declares no injected fields of its own, so injectMembers hands each assignment to
 * BaseCellLocatingHandler_MembersInjector's static methods, using one value from each stored
 * provider. create is a static wrapper around the constructor.
 */
package com.lanvora.signaltracker.service.handler;

import com.lanvora.signaltracker.data.collection.CellLocator;
import com.lanvora.signaltracker.data.collection.ICellDatabase;
import com.lanvora.signaltracker.data.collection.ICellDetector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocateCurrentCellsHandler_MembersInjector implements MembersInjector<LocateCurrentCellsHandler> {
  private final Provider<ICellDatabase> cellDatabaseProvider;
  private final Provider<ICellDetector> cellDetectorProvider;
  private final Provider<CellLocator> cellLocatorProvider;

  public LocateCurrentCellsHandler_MembersInjector(
      Provider<ICellDatabase> cellDatabaseProvider,
      Provider<ICellDetector> cellDetectorProvider,
      Provider<CellLocator> cellLocatorProvider) {
    this.cellDatabaseProvider = cellDatabaseProvider;
    this.cellDetectorProvider = cellDetectorProvider;
    this.cellLocatorProvider = cellLocatorProvider;
  }

  public static MembersInjector<LocateCurrentCellsHandler> create(
      Provider<ICellDatabase> cellDatabaseProvider,
      Provider<ICellDetector> cellDetectorProvider,
      Provider<CellLocator> cellLocatorProvider) {
    return new LocateCurrentCellsHandler_MembersInjector(
        cellDatabaseProvider, cellDetectorProvider, cellLocatorProvider);
  }

  @Override
  public void injectMembers(LocateCurrentCellsHandler instance) {
    // The writes are delegated so that the assignments stay with the type that declares the
    // fields. The order of database, detector, locator matches the base injector.
    BaseCellLocatingHandler_MembersInjector.injectCellDatabase(
        instance, cellDatabaseProvider.get());
    BaseCellLocatingHandler_MembersInjector.injectCellDetector(
        instance, cellDetectorProvider.get());
    BaseCellLocatingHandler_MembersInjector.injectCellLocator(
        instance, cellLocatorProvider.get());
  }
}
