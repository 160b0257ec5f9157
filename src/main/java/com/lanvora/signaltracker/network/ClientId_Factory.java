/*
 * Supplies ClientId instances for injection. get() takes a Context from contextProvider and
 * constructs a new ClientId, while create and newInstance build the factory or the object without
 * going through get().
 */
package com.lanvora.signaltracker.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientId_Factory implements Factory<ClientId> {
  private final Provider<Context> contextProvider;

  public ClientId_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ClientId get() {
    // Nothing is cached here, so each call reruns the package lookup in the ClientId constructor.
    return newInstance(contextProvider.get());
  }

  public static ClientId_Factory create(Provider<Context> contextProvider) {
    return new ClientId_Factory(contextProvider);
  }

  public static ClientId newInstance(Context context) {
    return new ClientId(context);
  }
}
