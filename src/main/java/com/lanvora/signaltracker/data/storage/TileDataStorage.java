/*
 * Stores server-delivered tiles of three kinds and answers location-span queries over them.
 * Statistic coverage tiles go to files through FilesManager, while mobile cells and Wi-Fi hotspots
 * go to DatabaseCache tables, and every store also writes a history row keyed by tile type and
 * tile id. The status getters read that row's timestamp column to classify a tile as ABSENT,
 * OUTDATED or ACTUAL. Cell and Wi-Fi stores run inside a transaction that first checks the status,
 * then deletes the tile's previously synced rows when a history row exists, and then inserts the
 * new rows.
 */
package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import cb.databaselib.ColumnValuesTable;
import cb.databaselib.Database;
import cb.databaselib.Delete;
import cb.databaselib.Expression;
import cb.databaselib.ReadableTable;
import cb.databaselib.Select;
import cb.databaselib.Table;
import cb.databaselib.WritableTable;
import cb.databaselib.exception.OperationException;
import cb.databaselib.misc.Transaction;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.baselib.util.debug.DebugTimer;
import com.lanvora.signaltracker.data.DataStatus;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiHotspotHardwareInfo;
import com.lanvora.signaltracker.data.model.WifiHotspotMetadata;
import com.lanvora.signaltracker.data.model.WifiHotspotPoi;
import com.lanvora.signaltracker.data.tile.CellTile;
import com.lanvora.signaltracker.data.tile.IStatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.ServerTile;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.data.tile.StatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.WifiHotspotTile;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.overlay.util.TileCalculator;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class TileDataStorage implements ITileDataStorage {
    /**
     * These strings are the tile_type values in the history table, so the same tile id keeps a
     * separate status for each of the three tile kinds.
     */
    private static final String WIFI_TYPE = "wifi";
    private static final String MOBILE_CELL_TYPE = "mobile_cell";
    private static final String MOBILE_COVERAGE_TYPE = "mobile_coverage";

    // tiles older than three days are treated as outdated
    private static final long TILE_LIVE_TIME = 259200000L;

    /**
     * The anonymous Transaction bodies receive a parameter also named database, which shadows this
     * field; that is why they reach it through TileDataStorage.this.database.
     */
    private final DatabaseCache database;
    private final FilesManager filesStorage;

    @Inject
    public TileDataStorage(@Named("app-ctx") Context context) {
        database = DatabaseCache.getInstance(context);
        filesStorage = FilesManager.getInstance(context);
    }

    @Override
    public void store(final StatisticCoverageTile tile) {
        // The file is written before the history row. If the history insert throws, the exception
        // is only logged, so the file stays saved while getCoverageTileStatus still reports the
        // earlier status.
        filesStorage.saveStatisticsTile(tile);
        try {
            //noinspection unchecked
            database.getTilesHistoryTable().insertOrReplace(new HistoryEntry(MOBILE_COVERAGE_TYPE, tile));
        } catch (OperationException e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void store(final CellTile tile) {
        // The status check, the cleanup and the inserts all run in one Transaction, so the check
        // sees the history as it was before this tile's own entry is written.
        database.performTransactionSafely(new Transaction() {
            @Override
            public void performQueries(Database database) throws OperationException {
                // A tile with no history row has nothing of its own to remove, so the delete query
                // is skipped for first-time tiles.
                if (getCellTileStatus(tile) != DataStatus.ABSENT) {
                    deleteOldCells(tile.getTileIndex(), tile.getOperator());
                }
                List<MobileCell> cells = tile.getCells();
                TileDataStorage.this.database.getMobileCellsTable().insertOrReplace(cells);
                HistoryEntry tileEntry = new HistoryEntry(MOBILE_CELL_TYPE, tile);
                TileDataStorage.this.database.getTilesHistoryTable().insertOrReplace(tileEntry);
            }
        });
    }

    /**
     * Deletes only cells with synchronized equal to true that match the operator and lie inside
     * the tile's latitude and longitude bounds. Rows with synchronized false in the same area stay
     * in place across a tile refresh.
     */
    private void deleteOldCells(ServerTileIndex tileIndex, MobileOperator operator) throws OperationException {
        WritableTable mobileCellsTable = database.getMobileCellsTable();
        LocationSpan tileSpan = TileCalculator.getTileLocation(tileIndex);
        Expression confirmedFilter = mobileCellsTable.newColumnExpression("synchronized").equalsTo(true);
        Expression operatorFilter = mobileCellsTable.newColumnExpression("operator").equalsTo(operator);
        Expression latitudeFilter = mobileCellsTable.newColumnExpression("latitude").between(tileSpan.getStartLatitude(), tileSpan.getEndLatitude());
        Expression longitudeFilter = mobileCellsTable.newColumnExpression("longitude").between(tileSpan.getStartLongitude(), tileSpan.getEndLongitude());
        Expression whereExpression = Expression.join(Expression.Operator.AND, confirmedFilter, operatorFilter, latitudeFilter, longitudeFilter);
        mobileCellsTable.delete().where(whereExpression).execute();
    }

    @Override
    public IStatisticCoverageTile getStatisticCoverageTile(ServerTileIndex tileIndex, MobileOperator operator) {
        // Coverage data comes straight from the files; no history or age check happens here.
        return filesStorage.getStatisticCoverageTile(tileIndex, operator);
    }

    @Override
    public List<MobileCell> getKnownMobileCells(LocationSpan span, MobileOperator operator) {
        ReadableTable mobileCellsTable = database.getMobileCellsTable();
        Expression subexpressionWhere = Expression.join(Expression.Operator.AND,
                mobileCellsTable.newColumnExpression("operator").equalsTo(operator),
                buildLongitudeSelection(mobileCellsTable, span),
                buildLatitudeSelection(mobileCellsTable, span));
        return mobileCellsTable.select().where(subexpressionWhere).executeSafely();
    }

    /**
     * For a span whose end is below its start, for example start 170 and end -170 in the stored
     * units, a single between would match nothing. The code uses longitude >= 170 OR longitude <=
     * -170 instead.
     */
    private Expression buildLongitudeSelection(Table table, LocationSpan locationSpan) {
        long startLongitude = locationSpan.getStartLongitude();
        long endLongitude = locationSpan.getEndLongitude();

        if (endLongitude >= startLongitude) {
            return table.newColumnExpression("longitude").between(startLongitude, endLongitude);
        } else {
            // span crosses the antimeridian
            return table.newColumnExpression("longitude")
                    .greaterThanOrEqualTo(startLongitude).or("longitude").lessThanOrEqualTo(endLongitude);
        }
    }

    private Expression buildLatitudeSelection(Table table, LocationSpan locationSpan) {
        return table.newColumnExpression("latitude").between(locationSpan.getStartLatitude(), locationSpan.getEndLatitude());
    }

    @Override
    public void store(final WifiHotspotTile tile) {
        // The timer label carries the hotspot count, and the interval ends only after the whole
        // transaction returns.
        DebugTimer.startInterval("save wi-fi tile " + tile.getHotspots().size());
        database.performTransactionSafely(new Transaction() {
            @Override
            public void performQueries(Database database) throws OperationException {
                if (getWifiTileStatus(tile) != DataStatus.ABSENT) {
                    deleteWifiTileHotspots(tile.getTileIndex());
                }
                //noinspection unchecked
                TileDataStorage.this.database.getTilesHistoryTable().insertOrReplace(new HistoryEntry(WIFI_TYPE, tile));
                List<WifiHotspot> hotspots = tile.getHotspots();
                if (!hotspots.isEmpty()) {
                    // Each hotspot is written as two rows, hardware info and metadata, and both
                    // are replaced on conflict.
                    for (WifiHotspot hotspot : hotspots) {
                        WritableTable<WifiHotspotHardwareInfo> hardwareInfoTable =
                                TileDataStorage.this.database.getWifiHotspotHardwareInfoTable();
                        WritableTable<WifiHotspotMetadata> metadataTable =
                                TileDataStorage.this.database.getWifiHotspotMetadataTable();

                        hardwareInfoTable.insertOrReplace(hotspot.getHardwareInfo());
                        metadataTable.insertOrReplace(hotspot.getMetadata());
                    }
                }
            }
        });
        DebugTimer.endInterval();
    }

    /**
     * Removes hotspots whose metadata has synced equal to true inside the tile bounds.
     * WifiHotspotDatabase.markAsVerified and updateLocation set synced to false, so hotspots
     * changed locally survive a tile refresh.
     */
    private void deleteWifiTileHotspots(ServerTileIndex tileIndex) throws OperationException {
        WritableTable hardwareInfoTable = database.getWifiHotspotHardwareInfoTable();
        WritableTable metadataTable = database.getWifiHotspotMetadataTable();

        LocationSpan tileSpan = TileCalculator.getTileLocation(tileIndex);
        Expression isSyncedFilter = metadataTable.newColumnExpression("synced").equalsTo(true);
        Expression latitudeFilter = metadataTable.newColumnExpression("latitude")
                .between(tileSpan.getStartLatitude(), tileSpan.getEndLatitude());
        Expression longitudeFilter = metadataTable.newColumnExpression("longitude")
                .between(tileSpan.getStartLongitude(), tileSpan.getEndLongitude());

        Expression waitingHotspotsFilter = Expression.join(Expression.Operator.AND, isSyncedFilter, latitudeFilter, longitudeFilter);

        // delete hardware info
        ColumnValuesTable bssidColumn = metadataTable.columnValues("bssid", waitingHotspotsFilter);
        // Hardware rows must be deleted first because they are chosen by the bssids of the
        // matching metadata rows. Deleting metadata first would leave the bssid subquery empty and
        // the hardware rows orphaned.
        Delete deleteFromHardware = (Delete) hardwareInfoTable.delete()
                .where("bssid").in(bssidColumn);
        deleteFromHardware.execute();

        // delete metadata
        metadataTable.delete().where(waitingHotspotsFilter).execute();
    }

    @Override
    public List<WifiHotspotPoi> getKnownWifiHotspots(final LocationSpan span) {
        DebugTimer.startInterval("read wi-fi hotspots");
        Select selectWifiHotspots = database.getWifiHotspotPoisTable().select()
                .where("latitude").between(span.getStartLatitude(), span.getEndLatitude())
                .and("longitude").between(span.getStartLongitude(), span.getEndLongitude());
        List<WifiHotspotPoi> hotspots = selectWifiHotspots.executeSafely();
        DebugTimer.endInterval();
        DebugLog.i("ended reading wi-fi hotspots " + hotspots.size());
        return hotspots;
    }

    @Override
    public DataStatus getCellTileStatus(CellTile tile) {
        return getTileStatus(MOBILE_CELL_TYPE, tile);
    }

    @Override
    public DataStatus getCoverageTileStatus(StatisticCoverageTile tile) {
        return getTileStatus(MOBILE_COVERAGE_TYPE, tile);
    }

    @Override
    public DataStatus getWifiTileStatus(WifiHotspotTile tile) {
        return getTileStatus(WIFI_TYPE, tile);
    }

    /**
     * Looks up the history timestamp by tile type and getTileIdString. A missing row yields null,
     * which resolveDataStatus turns into ABSENT.
     */
    private DataStatus getTileStatus(String type, ServerTile tile) {
        Select timestampSelect = database.getTilesHistoryTable()
                .selectColumnValues("timestamp", Long.class)
                .where("tile_type").equalsTo(type)
                .and("tile_id").equalsTo(tile.getTileIdString());
        Long timestamp = (Long) timestampSelect.executeSingleAndSafely();
        return resolveDataStatus(timestamp);
    }

    /**
     * TILE_LIVE_TIME is in milliseconds, as is System.currentTimeMillis. A tile stored at time T
     * reads ACTUAL up to T + 259200000 and OUTDATED after that; exactly at the limit it is still
     * ACTUAL because the test uses a strict greater-than.
     */
    private static DataStatus resolveDataStatus(Long lastUpdateTimestamp) {
        if (lastUpdateTimestamp == null) {
            return DataStatus.ABSENT;
        } else if (System.currentTimeMillis() > lastUpdateTimestamp + TILE_LIVE_TIME) {
            return DataStatus.OUTDATED;
        }
        return DataStatus.ACTUAL;
    }
}
