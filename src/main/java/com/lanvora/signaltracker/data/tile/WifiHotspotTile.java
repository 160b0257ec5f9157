/*
 * Holds the Wi-Fi hotspots of one server tile, rebuilt from a protobuf message by copyFrom. It has
 * no operator, so its id string is the plain tile index, and it keeps Object identity for
 * equality.
 */
package com.lanvora.signaltracker.data.tile;

import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.sync.IProtocolBufferModel;

import java.util.ArrayList;
import java.util.List;

public class WifiHotspotTile extends ServerTile implements IProtocolBufferModel<ServerApiModel.WifiHotspotTile> {

    private final ArrayList<WifiHotspot> hotspots = new ArrayList<>();

    public WifiHotspotTile(ServerTileIndex tileIndex) {
        super(tileIndex);
    }

    @Override
    public void copyFrom(ServerApiModel.WifiHotspotTile sourceData) {
        // Clearing first makes each call replace the earlier hotspots rather than add to them.
        hotspots.clear();
        hotspots.ensureCapacity(sourceData.getHotspotsCount());
        for (ServerApiModel.WifiHotspot wifiHotspot : sourceData.getHotspotsList()) {
            hotspots.add(WifiHotspot.fromServerData(wifiHotspot));
        }
    }

    public List<WifiHotspot> getHotspots() {
        // Returns the live list, which callers can change and which the next copyFrom clears.
        return hotspots;
    }

}
