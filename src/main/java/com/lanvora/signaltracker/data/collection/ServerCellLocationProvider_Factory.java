/*
 * Dagger factory for ServerCellLocationProvider. It builds the provider with its no-argument
 * constructor, then fills the content client field.
 */
package com.lanvora.signaltracker.data.collection;

import com.lanvora.signaltracker.network.IContentClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerCellLocationProvider_Factory implements Factory<ServerCellLocationProvider> {
  private final Provider<IContentClient> contentClientProvider;

  public ServerCellLocationProvider_Factory(Provider<IContentClient> contentClientProvider) {  
    this.contentClientProvider = contentClientProvider;
  }

  /**
   * The content client is a field, not a constructor argument, so it must be injected right after
   * construction; newInstance alone leaves it unset.
   */
  @Override
  public ServerCellLocationProvider get() {    
    ServerCellLocationProvider instance = newInstance();
    ServerCellLocationProvider_MembersInjector.injectContentClient(instance, contentClientProvider.get());
    return instance;    
  }

  public static ServerCellLocationProvider_Factory create(Provider<IContentClient> contentClientProvider) {    
    return new ServerCellLocationProvider_Factory(contentClientProvider);
  }

  public static ServerCellLocationProvider newInstance() {
    return new ServerCellLocationProvider();
  } 
}
