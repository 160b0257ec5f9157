/*
 * Checks that runOnMainThreadSync, called from a worker thread, blocks until the main looper has
 * run the task and then returns with the task's effect visible.
 */
package com.lanvora.baselib.util.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadUtilsTest {

    @Test
    public void runOnMainThreadSyncFromWorkerReturnsAfterTaskRanOnMainThread() throws InterruptedException {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        final AtomicBoolean ranBeforeReturn = new AtomicBoolean();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThreadSync(new Runnable() {
                    @Override
                    public void run() {
                        ranOn.set(Thread.currentThread());
                    }
                });
                ranBeforeReturn.set(ranOn.get() != null);
            }
        });
        worker.start();

        // The worker waits until the main looper runs its task.
        worker.join(200);
        // Still alive after 200 ms because the paused main looper has not run yet.
        assertTrue(worker.isAlive());
        long deadline = System.currentTimeMillis() + 5000;
        // Idles repeatedly rather than once, since the worker may post its task after an idle pass
        // has already found the queue empty; gives up after 5 s.
        while (worker.isAlive() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }

        assertFalse(worker.isAlive());
        assertSame(Thread.currentThread(), ranOn.get());
        // ranOn was read on the worker right after the call returned, so true means the task had
        // finished before the return.
        assertTrue(ranBeforeReturn.get());
    }
}
