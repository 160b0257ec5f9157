package com.lanvora.baselib.event;

/**
 * Possible types of thread for event handling.
 */
public enum ThreadType {
    /**
     * Read from the HandlingThread annotation on handler types.
     */
    DEFAULT, CALLING, MAIN, BACKGROUND,
}
