/*
 * Sets the synchronizer field of an UploadDataHandler that already exists. injectMembers takes one
 * value from the provider and passes it to the static injectSynchronizer.
 * UploadDataHandler_Factory also calls that method, so both creation paths assign the field the
 * same way.
 */
package com.lanvora.signaltracker.service.handler;

import com.lanvora.signaltracker.data.sync.DataSynchronizer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadDataHandler_MembersInjector implements MembersInjector<UploadDataHandler> {
  private final Provider<DataSynchronizer> synchronizerProvider;

  public UploadDataHandler_MembersInjector(Provider<DataSynchronizer> synchronizerProvider) {
    this.synchronizerProvider = synchronizerProvider;
  }

  public static MembersInjector<UploadDataHandler> create(
      Provider<DataSynchronizer> synchronizerProvider) {
    return new UploadDataHandler_MembersInjector(synchronizerProvider);
  }

  @Override
  public void injectMembers(UploadDataHandler instance) {
    injectSynchronizer(instance, synchronizerProvider.get());
  }

  public static void injectSynchronizer(
      UploadDataHandler instance, DataSynchronizer synchronizer) {
    // A direct field write is possible because the field is package-private and this class is in
    // the same package.
    instance.synchronizer = synchronizer;
  }
}
