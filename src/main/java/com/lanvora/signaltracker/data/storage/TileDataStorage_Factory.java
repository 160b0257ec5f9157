/*
 * Builds TileDataStorage objects for injection. get pulls a Context from the provider on every
 * call and passes it to the constructor, while newInstance builds one directly from a given
 * Context without a provider.
 */
package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TileDataStorage_Factory implements Factory<TileDataStorage> {
  private final Provider<Context> contextProvider;

  public TileDataStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TileDataStorage get() {
    return newInstance(contextProvider.get());
  }

  public static TileDataStorage_Factory create(Provider<Context> contextProvider) {
    return new TileDataStorage_Factory(contextProvider);
  }

  public static TileDataStorage newInstance(Context context) {
    return new TileDataStorage(context);
  }
}
