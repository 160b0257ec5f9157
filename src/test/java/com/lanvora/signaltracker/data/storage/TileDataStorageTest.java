/*
 * Writes server tiles of cells and Wi-Fi hotspots through TileDataStorage and reads them back by
 * area and operator; one test also covers the file lock of StatisticsFileStorage. Each test resets
 * the shared database first. The tiles are built from ServerApiModel protobuf messages, and every
 * item is placed at the centre of one server tile. A query over that tile's span therefore finds
 * the item, and a query over the tile just above it finds nothing. Storing a tile again for the
 * same index replaces the synchronized rows it brought before, while rows that have local changes
 * stay.
 */
package com.lanvora.signaltracker.data.storage;

import android.app.Application;

import com.lanvora.baselib.util.thread.NamedLocks;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.DataStatus;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiHotspotPoi;
import com.lanvora.signaltracker.data.tile.CellTile;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.data.tile.WifiHotspotTile;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.lanvora.signaltracker.overlay.util.TileCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TileDataStorageTest {

    private static final MobileOperator OPERATOR = Operators.getOperator(250, 1);
    /**
     * INDEX is the server tile that holds the micro-degree point 55750000, 37620000, found through
     * GeoUtils' tile-index conversion.
     */
    private static final ServerTileIndex INDEX = new ServerTileIndex(
            GeoUtils.latitudeMicroDegreesToTileIndex(55750000), GeoUtils.longitudeMicroDegreesToTileIndex(37620000));
    private static final LocationSpan SPAN = TileCalculator.getTileLocation(INDEX);
    /**
     * OTHER_SPAN is the neighbouring tile, one step up in latitude index. Queries over it must
     * come back empty.
     */
    private static final LocationSpan OTHER_SPAN = TileCalculator.getTileLocation(
            new ServerTileIndex(INDEX.latitudeIndex + 1, INDEX.longitudeIndex));
    /**
     * LATITUDE and LONGITUDE are the integer midpoint of SPAN in the span's own units. Anything
     * placed there lies inside SPAN and outside OTHER_SPAN.
     */
    private static final int LATITUDE = (int) ((SPAN.getStartLatitude() + SPAN.getEndLatitude()) / 2);
    private static final int LONGITUDE = (int) ((SPAN.getStartLongitude() + SPAN.getEndLongitude()) / 2);

    private Application context;
    private TileDataStorage storage;

    @Before
    public void setUp() throws ReflectiveOperationException {
        context = RuntimeEnvironment.getApplication();
        TestDatabases.reset(context);
        storage = new TileDataStorage(context);
    }

    /**
     * Builds one base station per id, all with MCC 250, MNC 1 and LAC 1234 at the tile centre,
     * then copies the message into a CellTile for INDEX and OPERATOR. Called with no ids, it gives
     * an empty tile.
     */
    private static CellTile cellTile(int... cellIds) {
        ServerApiModel.BaseStationsTile.Builder data = ServerApiModel.BaseStationsTile.newBuilder();
        for (int cellId : cellIds) {
            data.addBaseStations(ServerApiModel.BaseStation.newBuilder().setMcc(250).setMnc(1).setLac(1234)
                    .setCellId(cellId).setLatitude(LATITUDE).setLongitude(LONGITUDE));
        }
        CellTile tile = new CellTile(INDEX);
        tile.setOperator(OPERATOR);
        tile.copyFrom(data.build());
        return tile;
    }

    /**
     * Builds one hotspot per BSSID at the tile centre, with the SSID "net " followed by the BSSID.
     * Called with no BSSIDs, it gives an empty tile for INDEX.
     */
    private static WifiHotspotTile wifiTile(String... bssids) {
        ServerApiModel.WifiHotspotTile.Builder data = ServerApiModel.WifiHotspotTile.newBuilder();
        for (String bssid : bssids) {
            data.addHotspots(ServerApiModel.WifiHotspot.newBuilder().setBssid(bssid).setSsid("net " + bssid)
                    .setLocation(ServerApiModel.Location.newBuilder().setLatitude(LATITUDE).setLongitude(LONGITUDE)));
        }
        WifiHotspotTile tile = new WifiHotspotTile(INDEX);
        tile.copyFrom(data.build());
        return tile;
    }

    @Test
    public void coverageTileIsWrittenOnlyWhileNoReaderHoldsItsFile() throws InterruptedException {
        StatisticsFileStorage file = new StatisticsFileStorage(context.getFilesDir(), INDEX, OPERATOR);
        // The test rebuilds by hand the lock name that the file storage uses: operator codes, then
        // tile indices, then ".dat". If this does not match, the lock does not hold the writer
        // back and the liveness check fails.
        String key = "250_1_" + INDEX.latitudeIndex + "_" + INDEX.longitudeIndex + ".dat";
        Thread writer = new Thread(() -> file.storeServerTileData(new byte[] {1, 2, 3}));
        // Holding the named lock stands in for a reader that has the file open.
        NamedLocks.lock(key);
        try {
            writer.start();
            // The writer may run for up to 500 ms. If it is still alive afterwards, it is blocked
            // on the lock rather than finished.
            writer.join(500);
            assertTrue(writer.isAlive());
        } finally {
            // The lock is released in finally so the writer can finish even when the assertion
            // fails. Otherwise the untimed join below would hang.
            NamedLocks.unlock(key);
        }
        writer.join();

        // Once the lock is released, the write goes through and the same three bytes are read
        // back.
        assertArrayEquals(new byte[] {1, 2, 3}, file.getTileData());
    }

    @Test
    public void cellTileCellsAreKnownForItsOperatorAndAreaOnly() {
        CellTile tile = cellTile(5678);
        // The status moves from ABSENT before storing to ACTUAL after it.
        assertEquals(DataStatus.ABSENT, storage.getCellTileStatus(tile));
        storage.store(tile);

        assertEquals(DataStatus.ACTUAL, storage.getCellTileStatus(tile));
        List<MobileCell> known = storage.getKnownMobileCells(SPAN, OPERATOR);
        assertEquals(1, known.size());
        assertEquals(5678, known.get(0).getCellId());
        assertEquals(LATITUDE, known.get(0).getLatitude());
        // An operator with the same MCC but MNC 2 sees none of these cells, and neither does a
        // query over the neighbouring tile.
        assertTrue(storage.getKnownMobileCells(SPAN, Operators.getOperator(250, 2)).isEmpty());
        assertTrue(storage.getKnownMobileCells(OTHER_SPAN, OPERATOR).isEmpty());
    }

    @Test
    public void storingCellTileAgainReplacesItsSynchronizedCells() {
        // The second tile has the same index, so cells 1 and 2 are replaced by cell 3 rather than
        // merged with it.
        storage.store(cellTile(1, 2));
        storage.store(cellTile(3));

        List<MobileCell> known = storage.getKnownMobileCells(SPAN, OPERATOR);
        assertEquals(1, known.size());
        assertEquals(3, known.get(0).getCellId());
    }

    @Test
    public void wifiTileHotspotSentWithoutLocationHasNone() {
        WifiHotspotTile tile = new WifiHotspotTile(INDEX);
        // This hotspot is built without setLocation, so the database holds no location for it and
        // the lookup returns null.
        tile.copyFrom(ServerApiModel.WifiHotspotTile.newBuilder().addHotspots(
                ServerApiModel.WifiHotspot.newBuilder().setBssid("00:11:22:33:44:66").setSsid("net")).build());
        storage.store(tile);

        assertNull(new WifiHotspotDatabase(context).getHotspotLocation(tile.getHotspots().get(0)));
    }

    @Test
    public void wifiTileHotspotsAreReadThroughTheJoinAndUploadPageMarkedSynchronized() {
        WifiHotspotTile tile = wifiTile("00:11:22:33:44:55");
        storage.store(tile);

        List<WifiHotspotPoi> known = storage.getKnownWifiHotspots(SPAN);
        assertEquals(1, known.size());
        assertEquals("00:11:22:33:44:55", known.get(0).getBssid());
        assertEquals("net 00:11:22:33:44:55", known.get(0).getSsid());
        assertTrue(storage.getKnownWifiHotspots(OTHER_SPAN).isEmpty());

        WifiHotspotDatabase hotspots = new WifiHotspotDatabase(context);
        WifiHotspot hotspot = tile.getHotspots().get(0);
        // The location is read back in degrees, so it is compared with the tile-centre value
        // converted by GeoUtils, within 1e-6.
        assertEquals(GeoUtils.toDegrees(LATITUDE), hotspots.getHotspotLocation(hotspot).getLatitude(), 1e-6);

        SynchronizableContentDatabase uploads = new SynchronizableContentDatabase(context);
        // Hotspots that came from a server tile are not waiting for upload.
        assertTrue(uploads.getNotSynchronizedWifiHotspots(200).isEmpty());
        // A local location update is what makes the hotspot pending, and it is then reported with
        // the LOCAL data source.
        hotspots.updateLocation(hotspot, new GeoLocation(GeoUtils.toDegrees(LATITUDE), GeoUtils.toDegrees(LONGITUDE)));
        List<WifiHotspot> page = uploads.getNotSynchronizedWifiHotspots(200);
        assertEquals(1, page.size());
        assertEquals(WifiHotspot.DataSource.LOCAL, page.get(0).getLocationSource());
        uploads.markWifiHotspotsSynchronized(page);
        assertTrue(uploads.getNotSynchronizedWifiHotspots(200).isEmpty());
    }

    @Test
    public void storingWifiTileAgainDropsOnlySyncedHotspots() {
        WifiHotspotTile tile = wifiTile("aa", "bb");
        storage.store(tile);
        // Only "bb" gets a local location, which makes it unsynchronized.
        new WifiHotspotDatabase(context).updateLocation(tile.getHotspots().get(1),
                new GeoLocation(GeoUtils.toDegrees(LATITUDE), GeoUtils.toDegrees(LONGITUDE)));

        // Storing an empty tile for the same index drops "aa", which came only from the server,
        // and keeps "bb" because of its local change.
        storage.store(wifiTile());

        List<WifiHotspotPoi> known = storage.getKnownWifiHotspots(SPAN);
        assertEquals(1, known.size());
        assertEquals("bb", known.get(0).getBssid());
    }
}
