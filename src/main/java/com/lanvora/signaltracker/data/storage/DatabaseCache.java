/*
 * Opens the app's "data" database once per process and gives the storage classes typed table
 * handles. It registers the model tables and the serializers for non-primitive column types. Table
 * handles are fetched from the Database on first use and then reused from a map keyed by model
 * class. Wi-Fi hotspot reads go through a join of the metadata and hardware-info tables, which is
 * exposed only as a read-only view.
 */
package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import cb.databaselib.Database;
import cb.databaselib.DatabaseBuilder;
import cb.databaselib.JoinBuilder;
import cb.databaselib.ReadableTable;
import cb.databaselib.WritableTable;
import cb.databaselib.exception.OperationException;
import cb.databaselib.misc.IModel;
import cb.databaselib.misc.JoinType;
import cb.databaselib.misc.Transaction;
import cb.databaselib.update.OnDatabaseUpdatePolicy;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.MobileCellId;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiHotspotHardwareInfo;
import com.lanvora.signaltracker.data.model.WifiHotspotMetadata;
import com.lanvora.signaltracker.data.model.WifiHotspotPoi;
import com.lanvora.signaltracker.data.model.WifiSnapshot;
import com.lanvora.signaltracker.data.tile.SubtileIndex;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.operator.Operators;

import java.util.HashMap;
import java.util.Map;

final class DatabaseCache {

	/**
	 * Changing this number hands the upgrade to the OnDatabaseUpdatePolicy that the constructor
	 * sets.
	 */
	private static final int DATABASE_VERSION = 17;
	private static final String DATABASE_NAME = "data";

	private static DatabaseCache instance;

	/**
	 * Only the first caller's context builds the database; any context passed later is ignored.
	 */
	static DatabaseCache getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseCache(context);
		}
		return instance;
	}

	private final Database database;
	private final Map<Class<?>, WritableTable<?>> tables;

	private DatabaseCache(Context context) {
		tables = new HashMap<>();
		// Seven tables are registered. WifiHotspot and WifiHotspotPoi are not among them because
		// they are read only through the join below. The serializers let MobileOperator,
		// MobileCellId and SubtileIndex values be stored in columns and compared in queries.
		database = new DatabaseBuilder(context, DATABASE_NAME, DATABASE_VERSION)
				.addTable(MobileOperator.class)
				.addTable(MobileCell.class)
				.addTable(SignalStrengthMeasurement.class)
				.addTable(WifiSnapshot.class)
				.addTable(WifiHotspotHardwareInfo.class)
				.addTable(WifiHotspotMetadata.class)
				.addTable(HistoryEntry.class)
				.setTypeSerializer(MobileOperator.class, Operators.OPERATOR_SERIALIZER)
				.setTypeSerializer(MobileCellId.class, MobileCell.ID_SERIALIZER)
				.setTypeSerializer(SubtileIndex.class, SubtileIndex.SERIALIZER)
				.setOnDatabaseUpdatePolicy(OnDatabaseUpdatePolicy.recreateTablesPolicy())
				.build();
	}

	WritableTable<MobileOperator> getMobileOperatorsTable() {
		return getTable(MobileOperator.class);
	}

	WritableTable<MobileCell> getMobileCellsTable() {
		return getTable(MobileCell.class);
	}

	WritableTable<SignalStrengthMeasurement> getSignalStrengthMeasurementsTable() {
		return getTable(SignalStrengthMeasurement.class);
	}

	WritableTable<WifiHotspotHardwareInfo> getWifiHotspotHardwareInfoTable() {
		return getTable(WifiHotspotHardwareInfo.class);
	}

	WritableTable<WifiSnapshot> getWifiSnapshotsTable() {
		return getTable(WifiSnapshot.class);
	}

	WritableTable<WifiHotspotMetadata> getWifiHotspotMetadataTable() {
		return getTable(WifiHotspotMetadata.class);
	}

	WritableTable<HistoryEntry> getTilesHistoryTable() {
		return getTable(HistoryEntry.class);
	}

	/**
	 * An OperationException is logged and not rethrown, so the caller cannot tell whether the
	 * transaction went through.
	 */
	void performTransactionSafely(Transaction transaction) {
		try {
			database.performTransaction(transaction);
		} catch (OperationException e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * This view and the one below read the same join; the class passed to asReadableTable decides
	 * which row type comes back.
	 */
	ReadableTable<WifiHotspotPoi> getWifiHotspotPoisTable() {
		return getJoinedWifiTable().asReadableTable(WifiHotspotPoi.class);
	}

	ReadableTable<WifiHotspot> getWifiHotspotsTable() {
		return getJoinedWifiTable().asReadableTable(WifiHotspot.class);
	}

	private JoinBuilder getJoinedWifiTable() {
		// A natural inner join matches on columns with the same name, so a hotspot that lacks
		// either a metadata row or a hardware-info row is left out of both views.
		return getWifiHotspotMetadataTable()
				.join(getWifiHotspotHardwareInfoTable(), JoinType.NATURAL_INNER);
	}

	/**
	 * The unchecked cast holds because this method is the only writer to the map and always stores
	 * each handle under its own class.
	 */
	private <T extends IModel> WritableTable<T> getTable(Class<T> tableClass) {
		WritableTable<T> table = (WritableTable<T>) tables.get(tableClass);
		if(null == table) {
			table = database.getTable(tableClass);
			tables.put(tableClass, table);
		}
		return table;
	}

}
