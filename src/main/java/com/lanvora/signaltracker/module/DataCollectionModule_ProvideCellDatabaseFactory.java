/*
 * Supplies ICellDatabase by taking a CellDatabase from its provider and returning it through
 * DataCollectionModule.provideCellDatabase. The factory is stateless; reuse of a single database
 * comes from the binding's singleton scope, not from anything stored here.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.data.collection.ICellDatabase;
import com.lanvora.signaltracker.data.storage.CellDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataCollectionModule_ProvideCellDatabaseFactory
    implements Factory<ICellDatabase> {
  private final DataCollectionModule module;
  private final Provider<CellDatabase> databaseProvider;

  public DataCollectionModule_ProvideCellDatabaseFactory(DataCollectionModule module,
      Provider<CellDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ICellDatabase get() {
    return provideCellDatabase(module, databaseProvider.get());
  }

  public static DataCollectionModule_ProvideCellDatabaseFactory create(
      DataCollectionModule module, Provider<CellDatabase> databaseProvider) {
    return new DataCollectionModule_ProvideCellDatabaseFactory(module, databaseProvider);
  }

  /**
   * Any null from the module method is turned into an exception here, since the binding is
   * declared non-nullable.
   */
  public static ICellDatabase provideCellDatabase(DataCollectionModule instance,
      CellDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideCellDatabase(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
