/*
 * Declares the database operations the synchronizer needs, as one fetch-and-mark pair per record
 * kind. DataSynchronizer passes its page size as maxRecords and keeps fetching until a fetch
 * returns an empty list. A mark call must therefore make those records drop out of later fetches,
 * or the same records come back again.
 */
package com.lanvora.signaltracker.data.sync;

import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiSnapshot;

import java.util.List;

public interface ISynchronizableContentDatabase {

    List<WifiSnapshot> getNotSynchronizedWifiSnapshots(int maxRecords);
    void markWifiSnapshotsSynchronized(List<WifiSnapshot> snapshots);

    List<WifiHotspot> getNotSynchronizedWifiHotspots(int maxRecords);
    void markWifiHotspotsSynchronized(List<WifiHotspot> hotspots);

    List<MobileCell> getNotSynchronizedMobileCells(int maxRecords);
    void markMobileCellsSynchronized(List<MobileCell> cells);

    /**
     * Unlike the other fetches, its name lacks "NotSynchronized". The paging loop still needs it
     * to leave out measurements that have already been marked.
     */
    List<SignalStrengthMeasurement> getSignalStrengthMeasurements(int maxRecords);
    void markSignalStrengthMeasurementsSynchronized(List<SignalStrengthMeasurement> measurements);
}
