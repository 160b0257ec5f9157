/*
 * Supplies IVersionValidator by taking a ContentClient from its provider on each get() and
 * returning it through ApplicationModule.provideVersionValidator. The same concrete class also
 * backs IContentClient, so both interfaces resolve to ContentClient instances.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.network.ContentClient;
import com.lanvora.signaltracker.update.IVersionValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideVersionValidatorFactory
    implements Factory<IVersionValidator> {
  private final ApplicationModule module;
  private final Provider<ContentClient> clientProvider;

  public ApplicationModule_ProvideVersionValidatorFactory(ApplicationModule module,
      Provider<ContentClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public IVersionValidator get() {
    return provideVersionValidator(module, clientProvider.get());
  }

  public static ApplicationModule_ProvideVersionValidatorFactory create(ApplicationModule module,
      Provider<ContentClient> clientProvider) {
    return new ApplicationModule_ProvideVersionValidatorFactory(module, clientProvider);
  }

  /**
   * The result is null-checked before it is returned; a null from the module raises an exception
   * with the message below.
   */
  public static IVersionValidator provideVersionValidator(ApplicationModule instance,
      ContentClient client) {
    return Preconditions.checkNotNull(
        instance.provideVersionValidator(client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
