/*
 * Builds a MeasureSignalStrengthHandler each time get is called. get creates the handler with its
 * no-argument constructor, then sets the three inherited fields through
 * BaseCellLocatingHandler_MembersInjector's static methods, taking a value from each stored
 * provider. create and newInstance are static entry points that wrap the constructor of the
 * factory and of the handler.
 */
package com.lanvora.signaltracker.service.handler;

import com.lanvora.signaltracker.data.collection.CellLocator;
import com.lanvora.signaltracker.data.collection.ICellDatabase;
import com.lanvora.signaltracker.data.collection.ICellDetector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeasureSignalStrengthHandler_Factory implements Factory<MeasureSignalStrengthHandler> {
  private final Provider<ICellDatabase> cellDatabaseProvider;
  private final Provider<ICellDetector> cellDetectorProvider;
  private final Provider<CellLocator> cellLocatorProvider;

  public MeasureSignalStrengthHandler_Factory(
      Provider<ICellDatabase> cellDatabaseProvider,
      Provider<ICellDetector> cellDetectorProvider,
      Provider<CellLocator> cellLocatorProvider) {
    this.cellDatabaseProvider = cellDatabaseProvider;
    this.cellDetectorProvider = cellDetectorProvider;
    this.cellLocatorProvider = cellLocatorProvider;
  }

  @Override
  public MeasureSignalStrengthHandler get() {
    // The handler is constructed before injection because the inject methods write fields on an
    // existing object. Until the three calls below run, those fields are null.
    MeasureSignalStrengthHandler instance = newInstance();
    // The base-class injector is used because all three fields are declared on
    // BaseCellLocatingHandler.
    BaseCellLocatingHandler_MembersInjector.injectCellDatabase(
        instance, cellDatabaseProvider.get());
    BaseCellLocatingHandler_MembersInjector.injectCellDetector(
        instance, cellDetectorProvider.get());
    BaseCellLocatingHandler_MembersInjector.injectCellLocator(
        instance, cellLocatorProvider.get());
    // Each get returns a new handler, since newInstance uses new.
    return instance;
  }

  public static MeasureSignalStrengthHandler_Factory create(
      Provider<ICellDatabase> cellDatabaseProvider,
      Provider<ICellDetector> cellDetectorProvider,
      Provider<CellLocator> cellLocatorProvider) {
    return new MeasureSignalStrengthHandler_Factory(
        cellDatabaseProvider, cellDetectorProvider, cellLocatorProvider);
  }

  public static MeasureSignalStrengthHandler newInstance() {
    return new MeasureSignalStrengthHandler();
  }
}
