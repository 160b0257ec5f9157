/*
 * Dagger factory that builds a CellDatabase from the context its Provider returns. Nothing here
 * caches the result, so each get() call creates a new CellDatabase, although all of them share one
 * DatabaseCache.
 */
package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellDatabase_Factory implements Factory<CellDatabase> {
  private final Provider<Context> contextProvider;

  public CellDatabase_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public CellDatabase get() {  
    return newInstance(contextProvider.get());
  }

  public static CellDatabase_Factory create(Provider<Context> contextProvider) {    
    return new CellDatabase_Factory(contextProvider);
  }

  public static CellDatabase newInstance(Context context) {
    return new CellDatabase(context);
  }
}
