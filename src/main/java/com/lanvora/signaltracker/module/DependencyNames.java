/*
 * String qualifiers for named bindings; ApplicationModule binds the Application under APP_CTX.
 */
package com.lanvora.signaltracker.module;

public final class DependencyNames {
    public static final String APP_CTX = "app-ctx";
    public static final String SERVICE_CTX = "service-ctx";
    private DependencyNames() {
    }
}
