/*
 * Fixes the server type the app targets as a compile-time constant, set to production.
 */
package com.lanvora.signaltracker.app.config;

import com.lanvora.signaltracker.network.ServerType;

public final class ServerConfiguration {

    public static final ServerType SERVER = ServerType.PRODUCTION;

    private ServerConfiguration() {
    }
}
