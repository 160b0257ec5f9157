/*
 * Assigns DataSynchronizer's package-private syncDatabase and uploader fields. injectMembers does
 * this from its two stored providers, while the static inject methods take the values directly, as
 * DataSynchronizer_Factory does. Sharing the package is what lets it write those fields without
 * setters.
 */
package com.lanvora.signaltracker.data.sync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataSynchronizer_MembersInjector implements MembersInjector<DataSynchronizer> {
  private final Provider<ISynchronizableContentDatabase> syncDatabaseProvider;
  private final Provider<DataUploader> uploaderProvider;

  public DataSynchronizer_MembersInjector(Provider<ISynchronizableContentDatabase> syncDatabaseProvider, Provider<DataUploader> uploaderProvider) {
    this.syncDatabaseProvider = syncDatabaseProvider;
    this.uploaderProvider = uploaderProvider;
  }

  public static MembersInjector<DataSynchronizer> create(Provider<ISynchronizableContentDatabase> syncDatabaseProvider, Provider<DataUploader> uploaderProvider) {
    return new DataSynchronizer_MembersInjector(syncDatabaseProvider, uploaderProvider);
  }

  @Override
  public void injectMembers(DataSynchronizer instance) {
    // Each call asks both providers again and overwrites whatever the fields held before.
    injectSyncDatabase(instance, syncDatabaseProvider.get());
    injectUploader(instance, uploaderProvider.get());
  }

  public static void injectSyncDatabase(DataSynchronizer instance, ISynchronizableContentDatabase syncDatabase) {
    instance.syncDatabase = syncDatabase;
  }

  public static void injectUploader(DataSynchronizer instance, DataUploader uploader) {
    instance.uploader = uploader;
  }
}
