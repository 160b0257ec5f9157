/*
 * Event carrying the Wi-Fi hotspot entry that was clicked. Unlike the other events here, it has no
 * HandlingThread annotation.
 */
package com.lanvora.signaltracker.event;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.signaltracker.data.model.WifiHotspotPoi;

/**
 * Event bus event with wifi hotspot information.
 */
public class WifiItemClickedEvent extends AbstractEvent {
    private final WifiHotspotPoi wifiHotspot;

    public WifiHotspotPoi getWifiHotspot() {
        return wifiHotspot;
    }

    public WifiItemClickedEvent(WifiHotspotPoi _wifiHotspot) {
        wifiHotspot = _wifiHotspot;
    }

}
