package com.lanvora.signaltracker.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests the location permission.
 */
public final class PermissionUtil {

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private PermissionUtil() {
    }

    /**
     * True when fine or coarse location is granted; either one serves the balanced-power location
     * requests of the app.
     */
    public static boolean isLocationGranted(Context context) {
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result goes to the activity's onRequestPermissionsResult with the given request code.
     */
    public static void requestLocation(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, requestCode);
    }
}
