/*
 * Supplies DataUploader instances for dependency injection. get reads a ClientId from the provider
 * and passes it to the package-private constructor, so each get call builds a new uploader with
 * its own UriBuilder.
 */
package com.lanvora.signaltracker.data.sync;

import com.lanvora.signaltracker.network.ClientId;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataUploader_Factory implements Factory<DataUploader> {
  private final Provider<ClientId> clientIdProvider;

  public DataUploader_Factory(Provider<ClientId> clientIdProvider) {
    this.clientIdProvider = clientIdProvider;
  }

  @Override
  public DataUploader get() {
    return newInstance(clientIdProvider.get());
  }

  public static DataUploader_Factory create(Provider<ClientId> clientIdProvider) {
    return new DataUploader_Factory(clientIdProvider);
  }

  public static DataUploader newInstance(ClientId clientId) {
    return new DataUploader(clientId);
  }
}
