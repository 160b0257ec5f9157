package com.lanvora.baselib.service;

import android.content.Intent;

import com.lanvora.baselib.IDisposable;

/**
 * T is the enum of actions this handler accepts.
 */
public interface IServiceIntentHandler<T extends Enum<T>> extends IDisposable {
    /** Processes action and parameters of intent */
    void handleIntent(T action, Intent intent);
}
