/*
 * Member injector that writes the content client into an existing ServerCellLocationProvider. It
 * is used both through injectMembers and directly by the factory.
 */
package com.lanvora.signaltracker.data.collection;

import com.lanvora.signaltracker.network.IContentClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServerCellLocationProvider_MembersInjector implements MembersInjector<ServerCellLocationProvider> {
  private final Provider<IContentClient> contentClientProvider;

  public ServerCellLocationProvider_MembersInjector(Provider<IContentClient> contentClientProvider) {  
    this.contentClientProvider = contentClientProvider;
  }

  public static MembersInjector<ServerCellLocationProvider> create(Provider<IContentClient> contentClientProvider) {    
    return new ServerCellLocationProvider_MembersInjector(contentClientProvider);
  }

  @Override
  public void injectMembers(ServerCellLocationProvider instance) {
    injectContentClient(instance, contentClientProvider.get());
  }

  /**
   * Assigns the package-private field directly, which works only because this class shares the
   * provider's package.
   */
  public static void injectContentClient(ServerCellLocationProvider instance, IContentClient contentClient) {      
    instance.contentClient = contentClient;
  }
}
