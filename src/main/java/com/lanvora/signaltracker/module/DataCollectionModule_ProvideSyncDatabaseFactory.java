/*
 * Supplies ISynchronizableContentDatabase by reading a SynchronizableContentDatabase from its
 * provider on each get() and passing it to DataCollectionModule.provideSyncDatabase. The factory
 * caches nothing. The single shared database that syncing code relies on comes from the singleton
 * scope on the module method, so removing that scope would give each injection site whatever the
 * provider returns.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.data.storage.SynchronizableContentDatabase;
import com.lanvora.signaltracker.data.sync.ISynchronizableContentDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataCollectionModule_ProvideSyncDatabaseFactory
    implements Factory<ISynchronizableContentDatabase> {
  private final DataCollectionModule module;
  private final Provider<SynchronizableContentDatabase> synchronizableContentDatabaseProvider;

  public DataCollectionModule_ProvideSyncDatabaseFactory(DataCollectionModule module,
      Provider<SynchronizableContentDatabase> synchronizableContentDatabaseProvider) {
    this.module = module;
    this.synchronizableContentDatabaseProvider = synchronizableContentDatabaseProvider;
  }

  @Override
  public ISynchronizableContentDatabase get() {
    return provideSyncDatabase(module, synchronizableContentDatabaseProvider.get());
  }

  public static DataCollectionModule_ProvideSyncDatabaseFactory create(DataCollectionModule module,
      Provider<SynchronizableContentDatabase> synchronizableContentDatabaseProvider) {
    return new DataCollectionModule_ProvideSyncDatabaseFactory(module,
        synchronizableContentDatabaseProvider);
  }

  /**
   * Null results are rejected here, so callers of get() never receive a null database.
   */
  public static ISynchronizableContentDatabase provideSyncDatabase(DataCollectionModule instance,
      SynchronizableContentDatabase synchronizableContentDatabase) {
    return Preconditions.checkNotNull(
        instance.provideSyncDatabase(synchronizableContentDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
