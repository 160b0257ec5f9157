/*
 * Dagger factory for OverlayTileCache: get pulls a Context from the provider on each call and
 * builds the cache through newInstance, while create only wraps the provider.
 */
package com.lanvora.signaltracker.overlay;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OverlayTileCache_Factory implements Factory<OverlayTileCache> {
  private final Provider<Context> contextProvider;

  public OverlayTileCache_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public OverlayTileCache get() {  
    return newInstance(contextProvider.get());
  }

  public static OverlayTileCache_Factory create(Provider<Context> contextProvider) {  
    return new OverlayTileCache_Factory(contextProvider);
  }

  public static OverlayTileCache newInstance(Context context) {
    return new OverlayTileCache(context);
  }
}
