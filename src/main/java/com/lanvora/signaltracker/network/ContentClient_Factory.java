/*
 * Supplies ContentClient instances. get() draws a ClientId from clientIdProvider and passes it to
 * the ContentClient constructor, so each call yields a new client with its own UriBuilder. The
 * create and newInstance helpers build the factory or a client directly.
 */
package com.lanvora.signaltracker.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentClient_Factory implements Factory<ContentClient> {
  private final Provider<ClientId> clientIdProvider;

  public ContentClient_Factory(Provider<ClientId> clientIdProvider) {
    this.clientIdProvider = clientIdProvider;
  }

  @Override
  public ContentClient get() {
    return newInstance(clientIdProvider.get());
  }

  public static ContentClient_Factory create(Provider<ClientId> clientIdProvider) {
    return new ContentClient_Factory(clientIdProvider);
  }

  public static ContentClient newInstance(ClientId clientId) {
    return new ContentClient(clientId);
  }
}
