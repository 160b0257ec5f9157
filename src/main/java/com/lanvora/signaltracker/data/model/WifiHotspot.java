package com.lanvora.signaltracker.data.model;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.JsonObject;

import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.sync.IProtocolMessageConvertible;
import com.lanvora.signaltracker.overlay.util.GeoUtils;

/**
 * Represents a Wi-Fi hotspot.
 */
public final class WifiHotspot extends WifiHotspotPoi implements IProtocolMessageConvertible<ServerApiModel.WifiHotspot> {

    /**
     * These column names match the fields declared in WifiHotspotPoi.
     */
    public static final String BSSID = "bssid";
    public static final String SSID = "ssid";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String RATING = "rating";
    public static final String VERIFIED = "verified";

    public static final String FREQUENCY = "frequency";

    // Frequency in MHz.
    @Column(value = FREQUENCY)
    private int frequency;

    public static final String CAPABILITIES = "capabilities";

    // Capabilities in text format.
    @Column(value = CAPABILITIES)
    private String capabilities;

    /**
     * Defaults to true, and none of the factory methods here sets it to false.
     */
    public static final String SYNCED = "synced";

    // If the object has been synchronized with remote server storage.
    @Column(value = SYNCED)
    private boolean synced = true;

    public enum DataSource {
        SERVER,
        LOCAL
    }

    /**
     * Null for hotspots built from a scan or from WifiInfo. Only fromServerData sets it, to
     * SERVER.
     */
    public static final String LOCATION_SOURCE = "location_source";

    // Location data source.
    @Column(value = LOCATION_SOURCE)
    private DataSource locationSource;

    public static final String LOCATION = "location";

    // Wi-Fi location data.
    @JsonObject
    @Column(LOCATION)
    private GeoLocation location;

    private WifiHotspot() {
        super();
    }

    private WifiHotspot(String ssid) {
        super(ssid);
    }

    /**
     * Generates an object of this class out of {@code ScanResult} object from the 'basic' Android Wi-Fi scan.
     *
     * @param src A {@code ScanResult} object with Wi-Fi data.
     * @return A Wi-Fi hotspot object.
     */
    public static WifiHotspot fromScanResult(ScanResult src) {

        WifiHotspot hotspot = new WifiHotspot(src.SSID);

        hotspot.setBssid(src.BSSID);
        hotspot.frequency = src.frequency;
        hotspot.capabilities = src.capabilities;

        return hotspot;
    }

    /**
     * Generates an object of this class out of {@code WifiInfo} object.
     *
     * @param src A {@code WifiInfo} object with Wi-Fi data.
     * @return A Wi-Fi hotspot object.
     */
    public static WifiHotspot fromWifiInfo(WifiInfo src) {
        // WifiInfo supplies no frequency or capabilities here, so they stay 0 and null.
        WifiHotspot hotspot = new WifiHotspot(src.getSSID());
        hotspot.setBssid(src.getBSSID());
        return hotspot;
    }

    /**
     * Returns Wi-Fi hotspot frequency in MHz.
     *
     * @return Frequency in MHz.
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * Returns Wi-Fi hotspot capabilities.
     *
     * @return A string containing capabilities data.
     */
    public String getCapabilities() {
        return capabilities;
    }

    /**
     * Returns if the hotspot has been synchronized with server.
     *
     * @return {@code true} if the object has been synchronized, {@code false} otherwise.
     */
    public boolean isSynchronized() {
        return synced;
    }

    public DataSource getLocationSource() {
        return locationSource;
    }

    @Override
    public ServerApiModel.WifiHotspot asProtocolMessage() {
        // Needs a location to be set. Hotspots built from scans have none, because only
        // fromServerData assigns one.
        return ServerApiModel.WifiHotspot.newBuilder()
                .setBssid(getBssid())
                .setCapabilities(capabilities)
                .setFrequency(frequency)
                .setSsid(getSsid())
                .setLocation(location.asProtocolMessage())
                .build();
    }

    /**
     * Keeps the microdegree columns in step with the JSON location. A null location leaves the
     * previous latitude and longitude in place.
     */
    private void setLocation(GeoLocation location) {
        this.location = location;
        if (location != null) {
            setLatitude(GeoUtils.toMicroDegrees(location.getLatitude()));
            setLongitude(GeoUtils.toMicroDegrees(location.getLongitude()));
        }
    }

    /**
     * Gets the instance of {@code WifiHotspotHardwareInfo} for this instance.
     *
     * @return An instance of {@code WifiHotspotHardwareInfo}
     */
    public WifiHotspotHardwareInfo getHardwareInfo() {
        // A hotspot is stored split across two tables keyed by BSSID, and this is the
        // wifi_hardware half. A missing SSID is stored as "", since getSsid() never returns null.
        WifiHotspotHardwareInfo hardwareInfo = new WifiHotspotHardwareInfo();
        hardwareInfo.setBssid(getBssid());
        hardwareInfo.setCapabilities(capabilities);
        hardwareInfo.setFrequency(frequency);
        hardwareInfo.setSsid(getSsid());
        return hardwareInfo;
    }

    /**
     * Gets the instance of {@code WifiHotspotMetadata} for this instance.
     *
     * @return An instance of {@code WifiHotspotMetadata}.
     */
    public WifiHotspotMetadata getMetadata() {
        // This is the wifi_metadata half. Its BSSID links it to the hardware row.
        WifiHotspotMetadata metadata = new WifiHotspotMetadata();
        metadata.setBssid(getBssid());
        metadata.setLatitude(getLatitude());
        metadata.setLocation(location);
        metadata.setLocationSource(locationSource);
        metadata.setLongitude(getLongitude());
        metadata.setRating(getRating());
        metadata.setSynced(synced);
        metadata.setVerified(isVerified());
        return metadata;
    }

    /**
     * Converts {@code WifiHotspot} protocol object into an object of this class.
     *
     * @param hotspot A {@code WifiHotspot}  protocol object.
     * @return An object of this class.
     */
    public static WifiHotspot fromServerData(ServerApiModel.WifiHotspot hotspot) {

        WifiHotspot wifiHotspot = new WifiHotspot(hotspot.getSsid());
        wifiHotspot.setBssid(hotspot.getBssid());
        wifiHotspot.frequency = hotspot.getFrequency();
        wifiHotspot.capabilities = hotspot.getCapabilities();

        ServerApiModel.Location location = hotspot.getLocation();
        if (hotspot.hasLocation()) {
            wifiHotspot.setLocation(GeoLocation.fromServerLocation(location));
        }

        // Everything here came from the server, so the location source is SERVER even when no
        // location was sent.
        wifiHotspot.locationSource = DataSource.SERVER;
        wifiHotspot.setRating(hotspot.getRating());

        // Since it's been synchronized.
        wifiHotspot.synced = true;

        return wifiHotspot;
    }
}
