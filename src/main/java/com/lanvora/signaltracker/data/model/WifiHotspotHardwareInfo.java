package com.lanvora.signaltracker.data.model;

import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.NotNull;
import cb.databaselib.annotation.PrimaryKey;
import cb.databaselib.annotation.TableName;
import cb.databaselib.misc.IModel;

/**
 * A part of {@code WifiHotspot} model which is for a {@code wifi_hardware} table. This is all of the data that
 * corresponds to fields of the {@code ScanResult} in Android SDK.
 */
@TableName(WifiHotspotHardwareInfo.TABLE_NAME)
public class WifiHotspotHardwareInfo implements IModel {

    /**
     * Holds the scan fields of a WifiHotspot. Rows are built by WifiHotspot.getHardwareInfo()
     * through the package-private setters, and the BSSID primary key allows one row per hotspot.
     */
    public static final String TABLE_NAME = "wifi_hardware";

    // Hotspot's BSSID. Must be unique.
    @Column(value = "bssid")
    @PrimaryKey
    @NotNull
    private String bssid;

    // Hotspot's SSID. Can be empty.
    @Column(value = "ssid")
    private String ssid;

    // Frequency in MHz.
    @Column(value = "frequency")
    private int frequency;

    // Capabilities in text format.
    @Column(value = "capabilities")
    private String capabilities;

    void setSsid(String ssid) {
        this.ssid = ssid;
    }

    void setBssid(String bssid) {
        this.bssid = bssid;
    }

    void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getBssid() {
        return bssid;
    }
}
