/*
 * Records Wi-Fi hotspots for two service actions. It first tries to read the current location,
 * treating an unavailable location as null. On WIFI_SCAN_RESULTS with a known location, it stores
 * each scanned hotspot and then saves, in one batch, the snapshots that pair each hotspot with
 * that location and its signal level. Without a location the scan is ignored. On WIFI_CONNECTED it
 * stores the hotspot built from the intent's "wifiInfo" extra, whatever the location. Any other
 * action does nothing.
 */
package com.lanvora.signaltracker.service.handler;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lanvora.baselib.service.IServiceIntentHandler;
import com.lanvora.signaltracker.data.collection.wifi.IWifiHotspotDatabase;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiSnapshot;
import com.lanvora.signaltracker.location.ILocationProvider;
import com.lanvora.signaltracker.location.LocationUnavailableException;
import com.lanvora.signaltracker.service.ServiceAction;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WifiHandler implements IServiceIntentHandler<ServiceAction> {

    @Inject
    WifiManager wifiManager;

    @Inject
    IWifiHotspotDatabase database;

    @Inject
    ILocationProvider locationProvider;

    //===========================================================
    // Constructors
    //===========================================================

    @Inject
    WifiHandler() {
        // Empty
    }

    //===========================================================
    // Public
    //===========================================================

    @Override
    public void handleIntent(ServiceAction action, Intent intent) {

        // The location is requested for every action, but only the scan branch reads it.
        GeoLocation location = null;

        try {
            location = locationProvider.getCurrentLocation();
        }
        catch (LocationUnavailableException e) {
            // Do nothing - location will be null
        }


        // Switching on a null action throws NullPointerException before either case runs.
        switch (action) {
            case WIFI_SCAN_RESULTS:
                if (location != null) {
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    // The list is sized to the scan list because one snapshot is added per result.
                    // For example, five results give five hotspot stores and one batch of five
                    // snapshots.
                    List<WifiSnapshot> snapshots = new ArrayList<>(scanResults.size());

                    for (ScanResult scanResult : scanResults) {
                        WifiHotspot hotspot = WifiHotspot.fromScanResult(scanResult);
                        // Each hotspot is stored before its snapshot is built, so the batch saved
                        // below refers to hotspots already written.
                        database.store(hotspot);

                        snapshots.add(new WifiSnapshot(hotspot, location, scanResult.level));
                    }

                    // An empty scan list still stores an empty batch.
                    database.store(snapshots);
                }
                break;

            case WIFI_CONNECTED:
                // The intent must carry a parcelable extra named "wifiInfo", which is passed to
                // fromWifiInfo as it is.
                WifiHotspot hotspot = WifiHotspot.fromWifiInfo(intent.getParcelableExtra("wifiInfo"));
                database.store(hotspot);
                break;
        }

    }

    @Override
    public void dispose() {
        // Empty      
    }

}
