/*
 * Forwards every broadcast it gets, extras included, to DataCollectionService as a
 * WIFI_SCAN_RESULTS action, with no filtering.
 */
package com.lanvora.signaltracker.receiver;

import android.content.Context;
import android.content.Intent;

import com.lanvora.signaltracker.service.ServiceAction;

public class WifiScanResultsReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        getLauncher(context).launchService(ServiceAction.WIFI_SCAN_RESULTS, intent.getExtras());
    }
}
