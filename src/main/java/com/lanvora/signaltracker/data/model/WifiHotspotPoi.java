/*
 * Holds the columns a Wi-Fi hotspot shares as a map point: BSSID, SSID, position in microdegrees,
 * rating and verified flag. WifiHotspot extends it and fills these fields through the
 * package-private setters. When it gets a GeoLocation, it converts that location to microdegrees
 * for the coordinates. Identity rests on the BSSID alone, so two objects with the same BSSID but a
 * different SSID, rating or location are equal.
 */
package com.lanvora.signaltracker.data.model;

import cb.databaselib.annotation.Column;
import cb.databaselib.misc.IModel;

import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.lanvora.signaltracker.ui.layer.markers.Poi;
import com.google.android.gms.maps.model.LatLng;

/**
 * Represents a Wi-Fi hotspot.
 */
public class WifiHotspotPoi implements IModel, Poi {

    // Hotspot's BSSID.
    @Column(value = "bssid")
    private String bssid;

    // Hotspot's SSID. Can be empty.
    @Column(value = "ssid")
    private String ssid;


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


    /**
     * Used by the WifiHotspot no-argument constructor. Every field stays at its default, including
     * a null ssid.
     */
    protected WifiHotspotPoi() {
        // Left blank intentionally.
    }

    protected WifiHotspotPoi(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    /**
     * A null SSID is reported as an empty string, so callers such as WifiHotspot.asProtocolMessage
     * always get a non-null value.
     */
    public String getSsid() {
        return ssid != null ? ssid : "";
    }

    /**
     * Hashes only bssid, so the hash stays consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bssid == null) ? 0 : bssid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        WifiHotspotPoi other = (WifiHotspotPoi) obj;
        return bssid.equals(other.bssid);
    }

    /**
     * Converts the stored microdegrees back to degrees for the map marker. Both setLatitude and
     * setLongitude must have run before this is called.
     */
    @Override
    public LatLng getLocation() {
        return new LatLng(GeoUtils.toDegrees(latitude), GeoUtils.toDegrees(longitude));
    }

    int getRating() {
        return rating;
    }

    boolean isVerified() {
        return verified;
    }

    Long getLongitude() {
        return longitude;
    }

    Long getLatitude() {
        return latitude;
    }

    void setBssid(String bssid) {
        this.bssid = bssid;
    }

    void setRating(int rating) {
        this.rating = rating;
    }

    void setVerified(boolean verified) {
        this.verified = verified;
    }

    void setLongitude(Long longitude) {
        this.longitude = longitude;
    }

    void setLatitude(Long latitude) {
        this.latitude = latitude;
    }
}
