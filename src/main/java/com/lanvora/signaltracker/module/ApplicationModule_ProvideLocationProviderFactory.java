/*
 * Supplies ILocationProvider by taking a Context from its provider and calling
 * ApplicationModule.provideLocationProvider, which constructs a new LocationProviderImpl on every
 * call. Each get() here would therefore start another client connection unless the singleton scope
 * reuses one result.
 */
package com.lanvora.signaltracker.module;

import android.content.Context;

import com.lanvora.signaltracker.location.ILocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLocationProviderFactory
    implements Factory<ILocationProvider> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideLocationProviderFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ILocationProvider get() {
    return provideLocationProvider(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideLocationProviderFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideLocationProviderFactory(module, contextProvider);
  }

  /**
   * Rejects a null provider with an exception instead of returning it, because the binding is
   * declared non-nullable.
   */
  public static ILocationProvider provideLocationProvider(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideLocationProvider(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
