/*
 * Opens this app's store listing, using the market scheme when the com.android.vending package is
 * installed and the web page URL otherwise.
 */
package com.lanvora.baselib.util.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public final class PlayStore {
    public static void openAppPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, getAppPlayStoreUri(context));
        // A non-activity context needs a new task to start an activity; only AppCompatActivity
        // contexts skip the flag here.
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Uri getAppPlayStoreUri(Context context) {
        String appId = context.getPackageName();
        String url;
        try {
            // Used only as an installation check; NameNotFoundException selects the web fallback.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + appId;
        } catch (PackageManager.NameNotFoundException e) {
            url = "http://play.google.com/store/apps/details?id=" + appId;
        }
        return Uri.parse(url);
    }

    private PlayStore() {
    }
}
