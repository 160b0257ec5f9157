/*
 * Exposes the generated DEBUG flag together with a separate DEVELOPING switch that the logging
 * configuration combines with it.
 */
package com.lanvora.signaltracker.app.config;

import com.lanvora.signaltracker.BuildConfig;

public final class BuildConfiguration {

    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final boolean DEVELOPING = false;

    private BuildConfiguration() {
    }
}
