/*
 * Keeps per-hotspot records for Wi-Fi hotspots seen on the device, keyed by bssid in the metadata
 * and hardware-info tables, and appends WifiSnapshot lists. Reads and updates go through the same
 * DatabaseCache as TileDataStorage. Each update sets synced to false, which keeps the row out of
 * TileDataStorage's tile cleanup.
 */
package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import cb.databaselib.Select;
import cb.databaselib.base.OnConflictStrategy;
import cb.databaselib.exception.OperationException;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.collection.wifi.IWifiHotspotDatabase;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiSnapshot;
import com.lanvora.signaltracker.overlay.util.GeoUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class WifiHotspotDatabase implements IWifiHotspotDatabase {
    private final DatabaseCache database;

    @Inject
    WifiHotspotDatabase(@Named("app-ctx") Context context) {
        this.database = DatabaseCache.getInstance(context);
    }

    @Override
    public GeoLocation getHotspotLocation(WifiHotspot hotspot) {
        String bssid = hotspot.getBssid();
        Select query = database
                .getWifiHotspotMetadataTable()
                .selectColumnValues("location", GeoLocation.class)
                .where("bssid").equalsTo(bssid);
        // Returns the stored location object, or whatever the select yields when no metadata row
        // has this bssid.
        return (GeoLocation) query.executeSingleAndSafely();
    }

    @Override
    public void markAsVerified(WifiHotspot hotspot) {
        // Setting synced to false marks the row as changed locally, so a later tile store does not
        // delete it.
        database
                .getWifiHotspotMetadataTable()
                .update()
                .where("bssid").equalsTo(hotspot.getBssid())
                .setValue("verified", true)
                .setValue("synced", false)
                .executeSafely();
    }

    @Override
    public void updateLocation(WifiHotspot hotspot, GeoLocation location) {
        // The location object and the latitude and longitude micro-degree columns are written
        // together, because the span queries and tile deletions filter on those numeric columns
        // rather than on location.
        database
                .getWifiHotspotMetadataTable()
                .update()
                .where("bssid").equalsTo(hotspot.getBssid())
                .setValue("location", location)
                .setValue("latitude", GeoUtils.toMicroDegrees(location.getLatitude()))
                .setValue("longitude", GeoUtils.toMicroDegrees(location.getLongitude()))
                .setValue("location_source", WifiHotspot.DataSource.LOCAL)
                .setValue("synced", false)
                .executeSafely();
    }

    @Override
    public void store(WifiHotspot hotspot) {
        try {
            database.getWifiHotspotHardwareInfoTable().insertOrReplace(hotspot.getHardwareInfo());
            // Hardware info is replaced, but metadata is inserted with IGNORE. An existing
            // metadata row, with its verified flag and local location, is kept unchanged when the
            // hotspot is seen again.
            database.getWifiHotspotMetadataTable().insert(hotspot.getMetadata(), OnConflictStrategy.IGNORE);
        } catch (OperationException e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void store(List<WifiSnapshot> snapshots) {
        try {
            // Snapshots are inserted as one list. A failure is only logged, so callers get no
            // signal that the list was not stored.
            database.getWifiSnapshotsTable().insert(snapshots);
        } catch (OperationException e) {
            DebugLog.logException(e);
        }
    }
}
