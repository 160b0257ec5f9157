package com.lanvora.signaltracker.data.collection.wifi;

import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiSnapshot;

import java.util.List;

/**
 * An interface for database storage for {@link WifiHotspot}s and {@link WifiSnapshot}s.
 */
public interface IWifiHotspotDatabase {

    /**
     * Stores a Wi-Fi hotspot in the database for future reference.
     *
     * @param hotspot A Wi-Fi hotspot.
     */
    void store(WifiHotspot hotspot);

    /**
     * Sets the exact position of this Wi-Fi hotspot.
     *
     * @param hotspot A Wi-Fi hotspot.
     */
    void updateLocation(WifiHotspot hotspot, GeoLocation location);

    /**
     * Marks this Wi-Fi hotspot as verified.
     *
     * @param hotspot A Wi-Fi hotspot.
     */
    void markAsVerified(WifiHotspot hotspot);

    /**
     * Returns the exact geolocation of a Wi-Fi hotspot if it is available.
     *
     * @param hotspot A Wi-Fi hotspot.
     * @return Hotspot geolocation or {@code null} if the location is unknown.
     */
    GeoLocation getHotspotLocation(WifiHotspot hotspot);

    /**
     * Stores Wi-Fi snapshots in the database.
     *
     * @param snapshots A collection of Wi-Fi snapshot data objects.
     */
    void store(List<WifiSnapshot> snapshots);

}
