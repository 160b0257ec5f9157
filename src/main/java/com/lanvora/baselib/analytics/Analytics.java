/*
 * Configures the Flurry SDK: uncaught-exception capture off, location reporting and event logging
 * on, SDK logging off, then the app's version name, and finally Flurry init with the analytics key
 * taken from the server configuration, after all settings are applied.
 */
package com.lanvora.baselib.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanvora.signaltracker.app.config.ServerConfiguration;
import com.flurry.android.FlurryAgent;

/**
 * Facade to flurry analytics.
 */
public class Analytics {

    public static void init(Context context) {
        FlurryAgent.setCaptureUncaughtExceptions(false);
        FlurryAgent.setReportLocation(true);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.setLogLevel(Log.VERBOSE);

        // If the package lookup fails, the version name is simply left unset and initialization
        // still runs.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            FlurryAgent.setVersionName(packageInfo.versionName);
        }
        catch (PackageManager.NameNotFoundException ignored) {
            // ignored
        }

        FlurryAgent.init(context, ServerConfiguration.SERVER.getAnalyticsApiKey());
    }

    public static void onSessionStart(Context context) {
    }

    public static void onSessionEnd(Context context) {
    }
}
