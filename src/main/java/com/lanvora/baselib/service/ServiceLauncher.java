package com.lanvora.baselib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a service with an action enum. The action's name goes into the intent's action, where
 * IntentProcessor reads it back. T only documents the caller's intent and constrains nothing.
 */
public class ServiceLauncher<T> {

    private final Context context;
    private final Class<? extends Service> serviceClass;

    public ServiceLauncher(Context context, Class<? extends Service> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    public Intent getLaunchIntent(Enum<?> action) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action.name());
        return intent;
    }

    public void launchService(Enum<?> action) {
        launchService(action, null);
    }

    /**
     * The extras may be null.
     */
    public void launchService(Enum<?> action, Bundle extras) {
        Intent intent = getLaunchIntent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startService(intent);
    }
}
