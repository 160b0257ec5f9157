package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a SynchronizableContentDatabase from the context its Provider
 * returns. Nothing here caches the result, so each get() call creates a new instance, although all
 * of them share one DatabaseCache.
 */
public final class SynchronizableContentDatabase_Factory
		implements Factory<SynchronizableContentDatabase> {

	private final Provider<Context> contextProvider;

	public SynchronizableContentDatabase_Factory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public SynchronizableContentDatabase get() {
		return newInstance(contextProvider.get());
	}

	public static SynchronizableContentDatabase_Factory create(Provider<Context> contextProvider) {
		return new SynchronizableContentDatabase_Factory(contextProvider);
	}

	public static SynchronizableContentDatabase newInstance(Context context) {
		return new SynchronizableContentDatabase(context);
	}

}
