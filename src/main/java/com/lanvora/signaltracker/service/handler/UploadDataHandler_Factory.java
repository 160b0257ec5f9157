/*
 * Builds an UploadDataHandler each time get is called. It uses the no-argument constructor and
 * sets the synchronizer field through UploadDataHandler_MembersInjector.injectSynchronizer, taking
 * a value from the provider on each call. create wraps the factory constructor, and newInstance
 * wraps the handler constructor.
 */
package com.lanvora.signaltracker.service.handler;

import com.lanvora.signaltracker.data.sync.DataSynchronizer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadDataHandler_Factory implements Factory<UploadDataHandler> {
  private final Provider<DataSynchronizer> synchronizerProvider;

  public UploadDataHandler_Factory(Provider<DataSynchronizer> synchronizerProvider) {
    this.synchronizerProvider = synchronizerProvider;
  }

  @Override
  public UploadDataHandler get() {
    // The handler must exist before the field can be written, so until the next call its
    // synchronizer is null.
    UploadDataHandler instance = newInstance();
    UploadDataHandler_MembersInjector.injectSynchronizer(
        instance, synchronizerProvider.get());
    return instance;
  }

  public static UploadDataHandler_Factory create(
      Provider<DataSynchronizer> synchronizerProvider) {
    return new UploadDataHandler_Factory(synchronizerProvider);
  }

  public static UploadDataHandler newInstance() {
    return new UploadDataHandler();
  }
}
