package com.lanvora.signaltracker.data.model;

import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.ForeignKey;
import cb.databaselib.annotation.JsonObject;
import cb.databaselib.annotation.NotNull;
import cb.databaselib.annotation.TableName;
import cb.databaselib.annotation.Unique;
import cb.databaselib.misc.IModel;

/**
 * A part of {@code WifiHotspot} model that is for a {@code wifi_metadata} table. This is a store for the metadata for
 * a {@code WifiHotspot} object like rating, location etc.
 */
@TableName(WifiHotspotMetadata.TABLE_NAME)
public class WifiHotspotMetadata implements IModel {

    /**
     * One row per hotspot: the unique BSSID refers to the wifi_hardware primary key. Rows are
     * built by WifiHotspot.getMetadata().
     */
    public static final String TABLE_NAME = "wifi_metadata";

    // Creates a foreign key for linking metadata with hardware info.
    @Column("bssid")
    @Unique
    @ForeignKey(column = "bssid", modelClass = WifiHotspotHardwareInfo.class)
    @NotNull
    private String bssid;

    // Hotspot's latitude in microdegreees.
    @Column(value = "latitude")
    private Long latitude;

    // Hotspot's longitude in microdegreees.
    @Column(value = "longitude")
    private Long longitude;

    // Hotspot's rating.
    @Column(value = "rating")
    private int rating;

    // If the data about the hotspot has been verified by the server.
    @Column(value = "verified")
    private boolean verified;

    // If the object has been synchronized with remote server storage.
    @Column(value = "synced")
    private boolean synced = true;

    // Location data source.
    @Column(value = "location_source")
    private WifiHotspot.DataSource locationSource;

    // Wi-Fi location data.
    @JsonObject
    @Column("location")
    private GeoLocation location;

    void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * The location is stored twice, as JSON here and as the microdegree columns.
     * WifiHotspot.setLocation keeps the two in step, and these setters copy them as given.
     */
    void setLocation(GeoLocation location) {
        this.location = location;
    }

    void setVerified(boolean verified) {
        this.verified = verified;
    }

    void setSynced(boolean synced) {
        this.synced = synced;
    }

    void setLocationSource(WifiHotspot.DataSource locationSource) {
        this.locationSource = locationSource;
    }

    void setLongitude(Long longitude) {
        this.longitude = longitude;
    }

    void setLatitude(Long latitude) {
        this.latitude = latitude;
    }

    void setBssid(String bssid) {
        this.bssid = bssid;
    }
}
