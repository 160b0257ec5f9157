/*
 * Sends the system's Wi-Fi broadcasts and checks which DataCollectionService intents they start. A
 * scan-results broadcast starts the action WIFI_SCAN_RESULTS. A network-state broadcast starts
 * WIFI_CONNECTED only for the CONNECTED state, and it passes on the WifiInfo extra.
 */
package com.lanvora.signaltracker.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.service.DataCollectionService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The system's Wi-Fi broadcasts, sent to the manifest receivers of the started app.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiReceiversTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void scanResultsBroadcastAsksTheServiceToRecordTheScan() {
        application.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        // Draining the main looper runs the receivers before the test checks the started services.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedService takes the next service intent that was started, if any.
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(new ComponentName(application, DataCollectionService.class), started.getComponent());
        assertEquals("WIFI_SCAN_RESULTS", started.getAction());
    }

    @Test
    public void connectionBroadcastHandsTheJoinedAccessPointToTheServiceAndOtherStatesAreDropped() {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setBSSID("00:11:22:33:44:55");

        sendNetworkState(NetworkInfo.DetailedState.CONNECTING, NetworkInfo.State.CONNECTING, wifiInfo);
        // The CONNECTING state starts no service.
        assertNull(shadowOf(application).getNextStartedService());

        sendNetworkState(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED, wifiInfo);
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(new ComponentName(application, DataCollectionService.class), started.getComponent());
        assertEquals("WIFI_CONNECTED", started.getAction());
        // The BSSID of the joined access point reaches the service intent unchanged.
        assertEquals("00:11:22:33:44:55",
                ((WifiInfo) started.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO)).getBSSID());
    }

    private void sendNetworkState(NetworkInfo.DetailedState detailedState, NetworkInfo.State state,
                                  WifiInfo wifiInfo) {
        // The NetworkInfo is built for TYPE_WIFI with subtype 0 and marked as available, with the
        // detailed and plain states given by the caller.
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(
                detailedState, ConnectivityManager.TYPE_WIFI, 0, true, state);
        application.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo)
                .putExtra(WifiManager.EXTRA_WIFI_INFO, wifiInfo));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
