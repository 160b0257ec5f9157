package com.lanvora.baselib.event;

import com.lanvora.baselib.util.thread.ThreadUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's single event bus. Subscribers mark their methods with Otto's @Subscribe; a handler of
 * a supertype also receives the events of its subclasses. Events may be posted from any thread.
 * Each one is delivered on the thread that {@link HandlingThread} on its class names: CALLING
 * delivers on the posting thread; MAIN, and a class without the annotation, on the main thread.
 * No event class asks for BACKGROUND; it would be delivered on the main thread too.
 */
public final class EventBus {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private EventBus() {
    }

    /**
     * Throws, as Otto does, when the object is registered already.
     */
    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    /**
     * Throws, as Otto does, when the object is not registered.
     */
    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(final Object event) {
        if (getThreadType(event.getClass()) == ThreadType.CALLING) {
            BUS.post(event);
        } else {
            // The subscribers are looked up on the main thread, so one that unregisters before
            // then no longer gets the event.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BUS.post(event);
                }
            });
        }
    }

    private static ThreadType getThreadType(Class<?> eventClass) {
        HandlingThread handlingThread = eventClass.getAnnotation(HandlingThread.class);
        return handlingThread == null ? ThreadType.DEFAULT : handlingThread.value();
    }
}
