/*
 * Holds compile-time switches for caching, clearing and debug drawing, and for how long cached
 * data stays valid.
 */
package com.lanvora.signaltracker.app.config;

import com.lanvora.signaltracker.BuildConfig;

public final class AppConfig {

    public static final boolean CLEAR_CACHED_DATA_AT_START = false;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long DEBUG_DATA_VALIDITY_TIME = 30 * 60 * 1000;
    /**
     * 72 * 60 * 60 * 1000 = 259,200,000 ms (72 hours). This is computed in int and fits below
     * Integer.MAX_VALUE before widening to long.
     */
    private static final long RELEASE_DATA_VALIDITY_TIME = 72 * 60 * 60 * 1000;
    /**
     * Picked from BuildConfig.DEBUG, which is false here, so the 72-hour value applies.
     */
    public static final long DATA_VALIDITY_TIME = BuildConfig.DEBUG
            ? DEBUG_DATA_VALIDITY_TIME : RELEASE_DATA_VALIDITY_TIME;

    public static final boolean USE_TILE_CACHE = true;

    public static final boolean DRAW_DEBUG_INFO = false;

    private AppConfig() {
    }
}
