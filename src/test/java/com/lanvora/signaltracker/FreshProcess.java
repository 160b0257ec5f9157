package com.lanvora.signaltracker;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.baselib.schedule.TasksScheduler;
import com.lanvora.signaltracker.operator.Operators;
import com.squareup.otto.Bus;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric runs all tests in one process, while the app keeps process-wide state (the database
 * cache, the file manager, the scheduler's tasks, the last operator, the bus's subscribers) that a
 * real start finds empty. Tests that run the real application use this rule; it empties that state
 * as a new process would have it.
 */
public class FreshProcess extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        set(Class.forName("com.lanvora.signaltracker.data.storage.DatabaseCache"), "instance", null);
        set(Class.forName("com.lanvora.signaltracker.data.storage.FilesManager"), "instance", null);
        set(Operators.class, "lastKnownMobileOperator", Operators.UNKNOWN_OPERATOR);
    }

    @Override
    protected void after() {
        try {
            before();
            ((Map<?, ?>) get(TasksScheduler.class, "TASKS", null)).clear();
            ((Map<?, ?>) get(Bus.class, "handlersByType", get(EventBus.class, "BUS", null))).clear();
        } catch (Throwable e) {
            throw new AssertionError(e);
        }
    }

    private static Object get(Class<?> owner, String name, Object instance) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(instance);
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
