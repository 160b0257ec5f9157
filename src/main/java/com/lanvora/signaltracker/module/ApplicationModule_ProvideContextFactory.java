/*
 * Supplies the unqualified Context binding. On each get(), it reads the Application from its
 * provider and returns it through ApplicationModule.provideContext. It mirrors the APP_CTX factory
 * but without the qualifier.
 */
package com.lanvora.signaltracker.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;
  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideContext(module, applicationProvider.get());
  }

  public static ApplicationModule_ProvideContextFactory create(ApplicationModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideContextFactory(module, applicationProvider);
  }

  /**
   * The static helper does the null check, so get() and any direct caller enforce the same
   * non-null rule.
   */
  public static Context provideContext(ApplicationModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideContext(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
