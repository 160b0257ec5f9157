/*
 * Opens the system location source settings, fire-and-forget from any context or for a result from
 * an activity, sharing one intent builder.
 */
package com.lanvora.baselib.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public final class Settings {
    public static void openLocationPreferences(Context context) {
        Intent intent = getLocationSettingsIntent();
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent getLocationSettingsIntent() {
        Intent result = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // setFlags replaces all flags, so NEW_TASK is added afterwards; NO_HISTORY keeps the
        // settings screen off the back stack.
        result.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return result;
    }

    public static void startLocationPreferencesForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(getLocationSettingsIntent(), requestCode);
    }

    private Settings() {
    }
}
