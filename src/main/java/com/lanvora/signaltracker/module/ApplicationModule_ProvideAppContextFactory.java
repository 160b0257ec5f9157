/*
 * Supplies the APP_CTX-qualified Context by taking the Application from its provider on each get()
 * and handing it to ApplicationModule.provideAppContext. The factory keeps no instance, so every
 * get() calls the module again.
 */
package com.lanvora.signaltracker.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppContextFactory implements Factory<Context> {
  private final ApplicationModule module;
  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideAppContextFactory(ApplicationModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideAppContext(module, applicationProvider.get());
  }

  public static ApplicationModule_ProvideAppContextFactory create(ApplicationModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideAppContextFactory(module, applicationProvider);
  }

  /**
   * Fails fast with the given message if the module returns null, since the binding is not marked
   * nullable.
   */
  public static Context provideAppContext(ApplicationModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideAppContext(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
