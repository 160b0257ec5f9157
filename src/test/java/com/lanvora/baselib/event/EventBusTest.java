/*
 * Checks the thread on which the static EventBus delivers each event type. One anonymous
 * subscriber's handlers all record the delivering thread in a shared map keyed by the event
 * object, and the subscriber is registered before and unregistered after every test. Recorded
 * threads are compared with a worker thread or with the test thread. Under Robolectric the test
 * thread is the one that runs the main looper, so main-thread deliveries show up only after that
 * looper is idled.
 */
package com.lanvora.baselib.event;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanvora.signaltracker.event.NetworkErrorOccurredEvent;
import com.lanvora.signaltracker.event.WifiItemClickedEvent;
import com.lanvora.signaltracker.ui.events.ControlExpandedEvent;
import com.lanvora.signaltracker.ui.events.LayerControlExpandedEvent;
import com.lanvora.signaltracker.ui.events.MapTouchedEvent;
import com.lanvora.signaltracker.ui.layer.LayerType;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    /** The thread each event was delivered on, by event. */
    private final Map<Object, Thread> deliveries = new ConcurrentHashMap<>();

    private final Object subscriber = new Object() {
        @Subscribe
        public void onMapTouched(MapTouchedEvent event) {
            deliveries.put(event, Thread.currentThread());
        }

        @Subscribe
        public void onNetworkErrorOccurred(NetworkErrorOccurredEvent event) {
            deliveries.put(event, Thread.currentThread());
        }

        @Subscribe
        public void onWifiItemClicked(WifiItemClickedEvent event) {
            deliveries.put(event, Thread.currentThread());
        }

        @Subscribe
        public void onControlExpanded(ControlExpandedEvent event) {
            deliveries.put(event, Thread.currentThread());
        }
    };

    @Before
    public void setUp() {
        EventBus.register(subscriber);
    }

    @After
    public void tearDown() {
        // Unregistered after each test so this subscriber does not record events that later tests
        // post through the process-wide bus.
        EventBus.unregister(subscriber);
    }

    @Test
    public void deliversOnTheThreadTheEventClassNames() throws InterruptedException {
        final MapTouchedEvent calling = new MapTouchedEvent();
        final NetworkErrorOccurredEvent main = new NetworkErrorOccurredEvent();
        final WifiItemClickedEvent unannotated = new WifiItemClickedEvent(null);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.post(calling);
                EventBus.post(main);
                EventBus.post(unannotated);
            }
        });
        worker.start();
        // Joined first so that all three posts have returned before any delivery is checked.
        worker.join();

        assertSame(worker, deliveries.get(calling));
        // Still missing after the worker's posts returned, which shows this event was queued to
        // the main looper instead of delivered inside post().
        assertNull(deliveries.get(main));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Thread.currentThread(), deliveries.get(main));
        assertSame(Thread.currentThread(), deliveries.get(unannotated));
    }

    @Test
    public void handlerOfSupertypeReceivesSubclassEvent() {
        LayerControlExpandedEvent event = new LayerControlExpandedEvent(LayerType.WIFI);

        EventBus.post(event);

        // Checked at once without idling the looper, so a post from the main thread is delivered
        // inside post(); the subscriber declares no handler for this exact class.
        assertSame(Thread.currentThread(), deliveries.get(event));
    }
}
