package com.lanvora.signaltracker.app.di;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.android.AndroidInjection;

/**
 * A class that provides injection into {@link BroadcastReceiver}.
 * If you subclass this class, each concrete subclass must be registered in
 * {@link com.lanvora.signaltracker.module.builders.BroadcastBuilder}
 */
public class AbstractInjectingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Subclasses must call super.onReceive before using injected fields; those fields stay
        // null until this runs.
        AndroidInjection.inject(this, context);
    }
}
