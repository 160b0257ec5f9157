package com.lanvora.baselib.service;

import android.content.Context;
import android.content.Intent;

import com.lanvora.baselib.util.debug.DebugLog;

import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes the action that ServiceLauncher put into an intent and runs the handler registered for
 * it on a pool of worker threads.
 *
 * @param <T> the enum of actions
 */
public class IntentProcessor<T extends Enum<T>> implements IServiceIntentProcessor {

    private final Map<T, IServiceIntentHandler<T>> handlers;
    private final ExecutorService executor;
    /**
     * Intents accepted and not yet handled. Guarded by this.
     */
    private int pendingIntents = 0;
    private volatile IQueueStateListener listener;

    /**
     * The context is taken for the callers' sake; the processor itself needs none. The actions
     * class keys the handlers.
     */
    public IntentProcessor(Context context, Class<T> actions, int workerThreads) {
        this.handlers = new EnumMap<>(actions);
        this.executor = Executors.newFixedThreadPool(workerThreads);
    }

    /**
     * One handler may serve several actions.
     */
    public void registerIntentHandler(T action, IServiceIntentHandler<T> handler) {
        handlers.put(action, handler);
    }

    /**
     * Returns false, after logging an UnknownActionException, when the intent's action is not a
     * registered one; otherwise queues the intent and returns true.
     */
    @Override
    public boolean processIntentAsync(final Intent intent) {
        final T action;
        try {
            action = decodeAction(intent.getAction());
        } catch (UnknownActionException e) {
            DebugLog.logException(e);
            notifyIfQueueIsEmpty();
            return false;
        }
        final IServiceIntentHandler<T> handler = handlers.get(action);
        synchronized (this) {
            pendingIntents++;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.handleIntent(action, intent);
                } finally {
                    onIntentHandled();
                }
            }
        });
        return true;
    }

    @Override
    public void setQueueStateListener(IQueueStateListener listener) {
        this.listener = listener;
    }

    /**
     * Shuts the worker threads down and disposes every handler once, though it may serve several
     * actions.
     */
    @Override
    public void dispose() {
        executor.shutdown();
        Map<IServiceIntentHandler<T>, Boolean> distinctHandlers = new IdentityHashMap<>();
        for (IServiceIntentHandler<T> handler : handlers.values()) {
            distinctHandlers.put(handler, Boolean.TRUE);
        }
        for (IServiceIntentHandler<T> handler : distinctHandlers.keySet()) {
            handler.dispose();
        }
    }

    private T decodeAction(String name) throws UnknownActionException {
        for (T action : handlers.keySet()) {
            if (action.name().equals(name)) {
                return action;
            }
        }
        throw new UnknownActionException(name);
    }

    private synchronized void onIntentHandled() {
        pendingIntents--;
        notifyIfQueueIsEmpty();
    }

    private synchronized void notifyIfQueueIsEmpty() {
        IQueueStateListener currentListener = listener;
        if (pendingIntents == 0 && currentListener != null) {
            currentListener.onTaskQueueIsEmpty();
        }
    }
}
