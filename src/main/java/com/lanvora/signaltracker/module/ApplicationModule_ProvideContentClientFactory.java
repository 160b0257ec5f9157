/*
 * Supplies IContentClient by taking a ContentClient from its provider on each get() and passing it
 * through ApplicationModule.provideContentClient. Nothing is cached here, so whether callers share
 * a client depends on how ContentClient itself is bound.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.network.ContentClient;
import com.lanvora.signaltracker.network.IContentClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideContentClientFactory
    implements Factory<IContentClient> {
  private final ApplicationModule module;
  private final Provider<ContentClient> clientProvider;

  public ApplicationModule_ProvideContentClientFactory(ApplicationModule module,
      Provider<ContentClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public IContentClient get() {
    return provideContentClient(module, clientProvider.get());
  }

  public static ApplicationModule_ProvideContentClientFactory create(ApplicationModule module,
      Provider<ContentClient> clientProvider) {
    return new ApplicationModule_ProvideContentClientFactory(module, clientProvider);
  }

  /**
   * Wraps the module call in a null check, so a null result becomes an exception naming the broken
   * non-nullable rule.
   */
  public static IContentClient provideContentClient(ApplicationModule instance,
      ContentClient client) {
    return Preconditions.checkNotNull(
        instance.provideContentClient(client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
