package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * DatabaseCache keeps one database per process; each test starts with a new, empty one.
 */
final class TestDatabases {

    private TestDatabases() {
    }

    static void reset(Context context) throws ReflectiveOperationException {
        Field instance = DatabaseCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context.deleteDatabase("data");
    }
}
