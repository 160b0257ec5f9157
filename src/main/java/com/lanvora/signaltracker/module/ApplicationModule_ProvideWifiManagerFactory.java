/*
 * Supplies WifiManager by reading a Context from its provider and asking
 * ApplicationModule.provideWifiManager for the system service. Each get() performs a fresh lookup,
 * because neither this factory nor the binding caches anything.
 */
package com.lanvora.signaltracker.module;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideWifiManagerFactory implements Factory<WifiManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideWifiManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiManager get() {
    return provideWifiManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideWifiManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideWifiManagerFactory(module, contextProvider);
  }

  /**
   * A null system service, as some devices may return, surfaces here as an exception rather than a
   * null WifiManager.
   */
  public static WifiManager provideWifiManager(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideWifiManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
