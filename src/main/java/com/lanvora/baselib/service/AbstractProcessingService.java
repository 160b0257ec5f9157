package com.lanvora.baselib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands every start intent to the processor from {@link #createIntentProcessor()} and stops
 * itself once the processor's queue is empty.
 */
public abstract class AbstractProcessingService extends Service {

    private IServiceIntentProcessor intentProcessor;
    /**
     * The start id of the latest intent. Stopping with it leaves the service running when a newer
     * start has already been sent.
     */
    private volatile int lastStartId;

    protected abstract IServiceIntentProcessor createIntentProcessor();

    @Override
    public void onCreate() {
        super.onCreate();
        intentProcessor = createIntentProcessor();
        intentProcessor.setQueueStateListener(new IServiceIntentProcessor.IQueueStateListener() {
            @Override
            public void onTaskQueueIsEmpty() {
                stopSelf(lastStartId);
            }
        });
    }

    /**
     * Not sticky, so the intent is never null.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The processor reports an empty queue under its own lock; holding it here keeps a worker
        // from stopping the service between the new start id and the new intent's queuing.
        synchronized (intentProcessor) {
            lastStartId = startId;
            intentProcessor.processIntentAsync(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        intentProcessor.dispose();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
