/*
 * Derives logging switches from build flags. General logging also turns on while DEVELOPING, but
 * network entity logging only in DEBUG builds.
 */
package com.lanvora.signaltracker.app.config;

public final class LogConfiguration {

    public static final boolean LOG_ENABLED = BuildConfiguration.DEBUG || BuildConfiguration.DEVELOPING;

    public static final boolean NETWORK_ENTITY_LOG_ENABLED = BuildConfiguration.DEBUG;

    private LogConfiguration() {
    }
}
