/*
 * Passes Wi-Fi network state broadcasts to DataCollectionService as WIFI_CONNECTED, along with the
 * broadcast's extras, but only when the attached NetworkInfo reports a connection.
 */
package com.lanvora.signaltracker.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lanvora.signaltracker.service.ServiceAction;

public class WifiStateChangedReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // States other than connected are dropped here, so the handler only sees connected events
        // from this receiver.
        if (networkInfo.isConnected()) {
            getLauncher(context).launchService(ServiceAction.WIFI_CONNECTED, intent.getExtras());
        }
    }
}
