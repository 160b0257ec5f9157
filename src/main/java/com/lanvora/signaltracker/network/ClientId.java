/*
 * Builds one client identifier string, once, in the constructor, from the app's package metadata
 * and the device's build fields. getClientIdString returns that fixed string, which ContentClient
 * passes to UriBuilder as the clientId query parameter.
 */
package com.lanvora.signaltracker.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import javax.inject.Inject;

public class ClientId {
  private static final String IDENTIFIER_FORMAT = "Android/%s/%s/#%d; %s/%s/%s";
  private static final String UNKNOWN_SIGNATURE = "<unknown>";

  private final String identifier;

  @Inject
  ClientId(Context context) {
    // These defaults stay if the package lookup fails, so an identifier is always produced.
    String packageName = UNKNOWN_SIGNATURE;
    String versionName = UNKNOWN_SIGNATURE;
    int versionCode = 0;

    try {
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

      packageName = packageInfo.packageName;
      versionName = packageInfo.versionName;
      versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException ignore) {
    }

    // Example: package com.x, version 1.2, code 7 gives "Android/com.x/1.2/#7; " followed by
    // maker/model/device. A null versionName prints as "null".
    identifier =
        String.format(
            IDENTIFIER_FORMAT,
            packageName,
            versionName,
            versionCode,
            Build.MANUFACTURER,
            Build.MODEL,
            Build.DEVICE);
  }

  public String getClientIdString() {
    return identifier;
  }
}
