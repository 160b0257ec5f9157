/*
 * Records one signal-strength reading of a hotspot at one GeoLocation as a row of the
 * wifi_snapshots table, with the location stored as JSON. It keeps only the hotspot's BSSID, not
 * the hotspot object. When sent to the server, it becomes a message that carries a list of located
 * readings, filled here with exactly one entry.
 */
package com.lanvora.signaltracker.data.model;

import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.JsonObject;
import cb.databaselib.annotation.TableName;
import cb.databaselib.misc.UniqueObject;

import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.sync.IProtocolMessageConvertible;

/**
 * A data object that represents a single snapshot of a Wi-Fi hotspot signal strength on a given geolocation.
 */
@TableName(WifiSnapshot.TABLE_NAME)
public class WifiSnapshot extends UniqueObject implements IProtocolMessageConvertible<ServerApiModel.WifiSnapshot> {

    public static final String TABLE_NAME = "wifi_snapshots";

    public static final String BSSID = "bssid";
    @Column(value = BSSID)
    private String bssid;

    public static final String LOCATION = "location";
    @Column(value = LOCATION)
    @JsonObject
    private GeoLocation location;

    public static final String SIGNAL_STRENGTH = "signal_strength";
    @Column(value = SIGNAL_STRENGTH)
    private int signalStrength;

    private WifiSnapshot() {
        // No implementation required.
    }

    public WifiSnapshot(WifiHotspot hotspot, GeoLocation location, int signalStrength) {
        bssid = hotspot.getBssid();
        this.location = location;
        this.signalStrength = signalStrength;
    }

    public String getBssid() {
        return bssid;
    }

    @Override
    public ServerApiModel.WifiSnapshot asProtocolMessage() {
        return ServerApiModel.WifiSnapshot.newBuilder()
                .setBssid(bssid)
                .addLocations(getLocationAsProtocolMessage())
                .build();
    }

    /**
     * Pairs the signal strength with the location as converted by GeoLocation.asProtocolMessage.
     * That conversion casts coordinates to integer microdegrees, truncates accuracy to whole
     * metres, and sends altitude 0 when none is known.
     */
    private ServerApiModel.LocationWithSignalStrength getLocationAsProtocolMessage() {
        return ServerApiModel.LocationWithSignalStrength.newBuilder()
                .setSignalStrength(signalStrength)
                .setLocation(location.asProtocolMessage())
                .build();
    }
}
