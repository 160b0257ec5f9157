/*
 * Runs a minimal AbstractProcessingService subclass whose IntentProcessor knows only UPLOAD_DATA.
 * It follows the path from ServiceLauncher's intent through the handler to the service stopping
 * itself, and checks that destroying the service disposes the handler. The handler runs off the
 * test thread, so it reports through static thread-safe fields that setUp resets before each test.
 * The first test polls for stopSelf; the second checks that an unknown action reaches no handler.
 */
package com.lanvora.baselib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lanvora.signaltracker.service.ServiceAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractProcessingServiceTest {

    /** Action and extra of every handled intent. */
    static final List<String> handled = new CopyOnWriteArrayList<>();
    static volatile boolean disposed;

    /** Handles UPLOAD_DATA only. */
    public static class TestService extends AbstractProcessingService {
        @Override
        protected IServiceIntentProcessor createIntentProcessor() {
            IntentProcessor<ServiceAction> processor = new IntentProcessor<>(this, ServiceAction.class, 2);
            processor.registerIntentHandler(ServiceAction.UPLOAD_DATA, new IServiceIntentHandler<ServiceAction>() {
                @Override
                public void handleIntent(ServiceAction action, Intent intent) {
                    // Records the action name and the extra as one string, so a single list
                    // comparison checks both and the number of calls.
                    handled.add(action + " " + intent.getStringExtra("key"));
                }

                @Override
                public void dispose() {
                    disposed = true;
                }
            });
            return processor;
        }
    }

    private Application application;

    @Before
    public void setUp() {
        handled.clear();
        disposed = false;
        application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launchedActionReachesItsHandlerAndServiceStopsWhenDone() throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("key", "value");
        new ServiceLauncher<ServiceAction>(application, TestService.class)
                .launchService(ServiceAction.UPLOAD_DATA, extras);

        Intent started = shadowOf(application).getNextStartedService();
        // startCommand passes start id 1, which the service is expected to hand back to stopSelf
        // when its work is done.
        ServiceController<TestService> controller =
                Robolectric.buildService(TestService.class, started).create().startCommand(0, 1);
        TestService service = controller.get();
        // The handler runs asynchronously, so the test polls for stopSelf for up to 5 s of real
        // time instead of asserting at once.
        long deadline = System.currentTimeMillis() + 5000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }

        assertEquals(Collections.singletonList("UPLOAD_DATA value"), handled);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Stopping with id 1 ties the stop to the one start command that was given.
        assertEquals(1, shadowOf(service).getStopSelfId());
        controller.destroy();
        // Only destroying the service reaches the handler's dispose.
        assertTrue(disposed);
    }

    @Test
    public void unknownActionReachesNoHandler() throws InterruptedException {
        Intent intent = new Intent(application, TestService.class).setAction("NO_SUCH_ACTION");

        TestService service = Robolectric.buildService(TestService.class, intent)
                .create().startCommand(0, 1).get();

        // The intent is rejected at once, so the service stops without waiting for a worker.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Waits 50 ms so that any handler call, had one been queued, would have had time to show
        // up in the list.
        Thread.sleep(50);
        assertTrue(handled.isEmpty());
    }
}
