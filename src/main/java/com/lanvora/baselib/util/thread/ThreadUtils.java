package com.lanvora.baselib.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs work on the main thread.
 */
public final class ThreadUtils {

    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static Handler getMainThreadHandler() {
        return MAIN_THREAD_HANDLER;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the task at once on the main thread, or posts it there from any other thread.
     */
    public static void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            MAIN_THREAD_HANDLER.post(task);
        }
    }

    /**
     * Returns only after the task has run on the main thread. An interrupt does not end the wait
     * early, because callers read the task's result right after; it is kept for the caller.
     */
    public static void runOnMainThreadSync(final Runnable task) {
        if (isMainThread()) {
            task.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        MAIN_THREAD_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    done.countDown();
                }
            }
        });
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
