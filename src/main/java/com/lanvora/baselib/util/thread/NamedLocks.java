/*
 * Gives each string name its own reentrant lock, created on first use and dropped when the last
 * user unlocks. A global access lock guards the map and each entry's counter of held and waiting
 * acquisitions.
 */
package com.lanvora.baselib.util.thread;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Allows acceptance of locks by names.
 */
public final class NamedLocks {
    private static final ReentrantLock ACCESS_LOCK = new ReentrantLock();
    private static final HashMap<String, RefCounterLock> LOCKS = new HashMap<>();

    private NamedLocks() {
    }

    public static void lock(String name) {
        RefCounterLock lockEntry;
        ACCESS_LOCK.lock();
        try {
            if (!LOCKS.containsKey(name)) {
                lockEntry = new RefCounterLock();
                LOCKS.put(name, lockEntry);
            } else {
                lockEntry = LOCKS.get(name);
            }
            lockEntry.counter++;
        } finally {
            ACCESS_LOCK.unlock();
        }
        // Taken after releasing the access lock, so a thread blocked on one name does not stall
        // callers of other names.
        lockEntry.lock.lock();
    }

    public static void unlock(String name) {
        ACCESS_LOCK.lock();
        try {
            if (LOCKS.containsKey(name)) {
                RefCounterLock lockEntry = LOCKS.get(name);
                lockEntry.counter--;
                lockEntry.lock.unlock();
                // Removal waits for zero so waiters still share this entry's lock.
                if (lockEntry.counter == 0) {
                    LOCKS.remove(name);
                }
            }
        } finally {
            ACCESS_LOCK.unlock();
        }
    }

    private static class RefCounterLock {
        int counter = 0;
        ReentrantLock lock = new ReentrantLock();
    }
}
