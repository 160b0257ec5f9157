package com.lanvora.baselib.util.debug;

/**
 * Switch for logging network entities. Nothing in the app logs entities yet, so only the switch
 * is kept.
 */
public final class EntityLog {

    private static volatile boolean enabled = false;

    private EntityLog() {
    }

    public static void setEnabled(boolean enabled) {
        EntityLog.enabled = enabled;
    }
}
