/*
 * Reports whether airplane mode is on by reading the device setting, treating any nonzero value as
 * enabled and a missing value as off.
 */
package com.lanvora.signaltracker.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class SettingsUtils {

    private SettingsUtils() {        
    }

    public static boolean isAirplaneModeEnabled(final Context ctx) {
        // Before Android 4.2 the flag lives in Settings.System; later releases keep it in
        // Settings.Global.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(ctx.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;            
        }
    }
}
