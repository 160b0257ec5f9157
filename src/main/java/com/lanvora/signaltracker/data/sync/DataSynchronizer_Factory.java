/*
 * Builds DataSynchronizer instances for dependency injection. get constructs one with the
 * no-argument constructor, then sets its syncDatabase and uploader fields from the two providers
 * through DataSynchronizer_MembersInjector. Whether instances share dependencies depends on what
 * the providers return.
 */
package com.lanvora.signaltracker.data.sync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSynchronizer_Factory implements Factory<DataSynchronizer> {
  private final Provider<ISynchronizableContentDatabase> syncDatabaseProvider;
  private final Provider<DataUploader> uploaderProvider;

  public DataSynchronizer_Factory(Provider<ISynchronizableContentDatabase> syncDatabaseProvider, Provider<DataUploader> uploaderProvider) {
    this.syncDatabaseProvider = syncDatabaseProvider;
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public DataSynchronizer get() {
    // The instance cannot synchronize until both inject calls below have assigned its fields.
    DataSynchronizer instance = newInstance();
    DataSynchronizer_MembersInjector.injectSyncDatabase(instance, syncDatabaseProvider.get());
    DataSynchronizer_MembersInjector.injectUploader(instance, uploaderProvider.get());
    return instance;
  }

  public static DataSynchronizer_Factory create(Provider<ISynchronizableContentDatabase> syncDatabaseProvider, Provider<DataUploader> uploaderProvider) {
    return new DataSynchronizer_Factory(syncDatabaseProvider, uploaderProvider);
  }

  public static DataSynchronizer newInstance() {
    return new DataSynchronizer();
  }
}
