/*
 * Supplies the sync process with batches of locally collected data and records which rows were
 * uploaded, over the shared DatabaseCache. Cells and Wi-Fi hotspots stay stored and get a flag
 * set, "synchronized" or "synced". Measurements and Wi-Fi snapshots are deleted when they are
 * marked instead, so their getters apply no filter and return remaining rows up to the limit. Each
 * mark method acts on the objects it is given, so it must receive rows from the matching getter.
 */
package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import cb.databaselib.exception.OperationException;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiHotspotMetadata;
import com.lanvora.signaltracker.data.model.WifiSnapshot;
import com.lanvora.signaltracker.data.sync.ISynchronizableContentDatabase;
import com.lanvora.signaltracker.operator.MobileOperator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public final class SynchronizableContentDatabase implements ISynchronizableContentDatabase {

	private final DatabaseCache database;

	@Inject
	public SynchronizableContentDatabase(@Named("app-ctx") Context context) {
		this.database = DatabaseCache.getInstance(context);
	}

	@Override
	public List<MobileCell> getNotSynchronizedMobileCells(int limit) {
		return database.getMobileCellsTable()
				.select().where("synchronized").equalsTo(false)
				.limit(limit)
				.executeSafely();
	}

	@Override
	public void markMobileCellsSynchronized(List<MobileCell> mobileCells) {
		// The flag is set in the table and then on each in-memory object, so the caller's list
		// matches what was stored.
		database.getMobileCellsTable()
				.update(mobileCells)
				.setValue("synchronized", true)
				.executeSafely();
		for (MobileCell cell : mobileCells) {
			cell.markSynchronized();
		}
	}

	/**
	 * Returns every stored operator; this method is not part of the interface it implements.
	 */
	public List<MobileOperator> getKnownMobileOperators() {
		return database.getMobileOperatorsTable()
				.select()
				.executeSafely();
	}

	@Override
	public List<SignalStrengthMeasurement> getSignalStrengthMeasurements(int limit) {
		return database.getSignalStrengthMeasurementsTable()
				.select()
				.limit(limit)
				.executeSafely();
	}

	@Override
	public void markSignalStrengthMeasurementsSynchronized(List<SignalStrengthMeasurement> measurements) {
		try {
			// Deleting the rows is what marks them synchronized; an OperationException is logged
			// and the rows stay.
			database.getSignalStrengthMeasurementsTable().delete(measurements);
		} catch (OperationException e) {
			DebugLog.logException(e);
		}
	}

	@Override
	public List<WifiHotspot> getNotSynchronizedWifiHotspots(int limit) {
		// Reads through the joined read-only view, so a hotspot without a hardware-info row is
		// never returned.
		return database.getWifiHotspotsTable()
				.select()
				.where("synced").equalsTo(false)
				.limit(limit)
				.executeSafely();
	}

	@Override
	public void markWifiHotspotsSynchronized(List<WifiHotspot> wifis) {
		// The "synced" flag lives in the metadata table, and the joined view cannot be written, so
		// each hotspot's metadata object is collected and updated.
		List<WifiHotspotMetadata> metadataList = new ArrayList<>(wifis.size());
		for (WifiHotspot wifi : wifis) {
			metadataList.add(wifi.getMetadata());
		}
		database.getWifiHotspotMetadataTable()
				.update(metadataList)
				.setValue("synced", true)
				.executeSafely();
	}

	@Override
	public List<WifiSnapshot> getNotSynchronizedWifiSnapshots(int limit) {
		return database.getWifiSnapshotsTable()
				.select()
				.limit(limit)
				.executeSafely();
	}

	@Override
	public void markWifiSnapshotsSynchronized(List<WifiSnapshot> snapshots) {
		try {
			database.getWifiSnapshotsTable().delete(snapshots);
		} catch (OperationException e) {
			DebugLog.logException(e);
		}
	}

}
