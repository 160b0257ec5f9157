/*
 * Uploads cells, signal measurements, hotspots and Wi-Fi snapshots through DataUploader to the
 * stub server from WithStubServer, then reads what the server now serves through ContentClient and
 * GoogleCellLocationProvider. The uploader and the content client are built from their factories
 * and share one ClientId made from the application context. Each test asserts on the server's
 * answers: coverage values per operator and subtile, cells in their tile, cell locations from both
 * providers, and where a hotspot is served.
 */
package com.lanvora.signaltracker.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.signaltracker.WithStubServer;
import com.lanvora.signaltracker.data.collection.GoogleCellLocationProvider;
import com.lanvora.signaltracker.data.collection.GoogleCellLocationProvider_Factory;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiSnapshot;
import com.lanvora.signaltracker.data.tile.CellTile;
import com.lanvora.signaltracker.data.tile.StatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.WifiHotspotTile;
import com.lanvora.signaltracker.network.ClientId;
import com.lanvora.signaltracker.network.ClientId_Factory;
import com.lanvora.signaltracker.network.ContentClient;
import com.lanvora.signaltracker.network.ContentClient_Factory;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.overlay.util.GeoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * Uploads through DataUploader to the stub server, then reads the server's answers back through
 * the app's clients.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataUploaderTest extends WithStubServer {

    /**
     * This is the fixed point for all uploads. An offset of 0.001 in latitude lands in a
     * neighbouring subtile, and offsets of 0.1 or 0.2 land further away.
     */
    private static final double LATITUDE = 49.9935;
    private static final double LONGITUDE = 36.230383;

    /**
     * Uploads use operator 255/1. Operator 255/3 serves as the other operator that must see none
     * of the data.
     */
    private final MobileOperator operator = Operators.getOperator(255, 1);
    private DataUploader uploader;
    private ContentClient contentClient;

    @Before
    public void setUp() {
        // The same ClientId is given to the uploader and to the content client.
        ClientId clientId = ClientId_Factory.newInstance(RuntimeEnvironment.getApplication());
        uploader = DataUploader_Factory.newInstance(clientId);
        contentClient = ContentClient_Factory.newInstance(clientId);
    }

    @Test
    public void uploadedMeasurementsComeBackAsCoverageOfTheirOperator() throws NetworkException {
        MobileCell cell = MobileCell.createNewCell(1234, 5678, operator, TelephonyManager.NETWORK_TYPE_EDGE);
        // Two measurements at the same point carry ASU 20 and 31, and a third, 0.001 further
        // north, carries 31.
        uploader.uploadSignalStrengthMeasurements(Arrays.asList(
                new SignalStrengthMeasurement(cell, new GeoLocation(LATITUDE, LONGITUDE), 20),
                new SignalStrengthMeasurement(cell, new GeoLocation(LATITUDE, LONGITUDE), 31),
                new SignalStrengthMeasurement(cell, new GeoLocation(LATITUDE + 0.001, LONGITUDE), 31)));

        StatisticCoverageTile tile = new StatisticCoverageTile(tileIndexOf(LATITUDE, LONGITUDE), operator);
        contentClient.loadCoverageTileData(tile);

        // The mean ASU 25.5 is scaled to round(25.5 * 120 / 31) = 99; ASU 31 gives the top value 120.
        assertEquals(99, tile.getSignalStrength(subtileOf(LATITUDE, LONGITUDE)));
        assertEquals(120, tile.getSignalStrength(subtileOf(LATITUDE + 0.001, LONGITUDE)));
        // The subtile 0.001 to the south got no measurement, and it reads as 127.
        assertEquals(127, tile.getSignalStrength(subtileOf(LATITUDE - 0.001, LONGITUDE)));

        StatisticCoverageTile otherOperatorTile =
                new StatisticCoverageTile(tileIndexOf(LATITUDE, LONGITUDE), Operators.getOperator(255, 3));
        contentClient.loadCoverageTileData(otherOperatorTile);
        // A tile requested for another operator at the same place also reads 127 there, so the
        // uploaded measurements count only for their own operator.
        assertEquals(127, otherOperatorTile.getSignalStrength(subtileOf(LATITUDE, LONGITUDE)));
    }

    @Test
    public void uploadedCellComesBackInItsTile() throws NetworkException {
        MobileCell cell = locatedCell(5678);
        uploader.uploadCells(Collections.singletonList(cell));

        CellTile tile = new CellTile(tileIndexOf(LATITUDE, LONGITUDE));
        // The operator is set before loading, so the client fetches this operator's cell tile.
        tile.setOperator(operator);
        contentClient.loadCellTileData(tile);

        assertEquals(1, tile.getCells().size());
        MobileCell received = tile.getCells().get(0);
        assertEquals(cell, received);
        assertEquals(cell.getLatitude(), received.getLatitude());
        assertEquals(cell.getLongitude(), received.getLongitude());
        // A cell read from a server tile comes back marked as synchronized.
        assertTrue(received.isSynchronized());
    }

    @Test
    public void uploadedCellIsLocatedByBothServicesAndAnotherIsUnknown() throws NetworkException {
        MobileCell cell = locatedCell(5678);
        uploader.uploadCells(Collections.singletonList(cell));
        GoogleCellLocationProvider google = GoogleCellLocationProvider_Factory.newInstance();

        // ContentClient and the Google provider both answer with exactly the uploaded location.
        assertAt(cell, contentClient.obtainCellLocation(cell));
        assertAt(cell, google.getCellLocation(cell));

        MobileCell unknown = MobileCell.createNewCell(1234, 9999, operator, TelephonyManager.NETWORK_TYPE_EDGE);
        // The two providers fail differently for an unknown cell. The Google provider returns
        // null, while ContentClient throws NetworkException.
        assertNull(google.getCellLocation(unknown));
        try {
            contentClient.obtainCellLocation(unknown);
            fail("an unknown cell has no location");
        } catch (NetworkException expected) {
        }
    }

    @Test
    public void uploadedHotspotIsServedWhereItsLastSnapshotWasTaken() throws NetworkException {
        WifiHotspot hotspot = WifiHotspot.fromServerData(hotspot("00:11:22:33:44:55", "cafe", LATITUDE, LONGITUDE));
        double snapshotLatitude = LATITUDE + 0.2;
        uploader.uploadHotspots(Collections.singletonList(hotspot));
        // Two snapshots are uploaded, and the later one is 0.2 degrees north of the hotspot's
        // uploaded position.
        uploader.uploadWifiSnapshots(Arrays.asList(
                new WifiSnapshot(hotspot, new GeoLocation(LATITUDE + 0.1, LONGITUDE), -70),
                new WifiSnapshot(hotspot, new GeoLocation(snapshotLatitude, LONGITUDE), -60)));

        WifiHotspotTile uploadTile = new WifiHotspotTile(tileIndexOf(LATITUDE, LONGITUDE));
        contentClient.loadWifiTileData(uploadTile);
        // The tile at the uploaded position is now empty, so the hotspot is no longer served where
        // it was uploaded.
        assertTrue(uploadTile.getHotspots().isEmpty());

        WifiHotspotTile snapshotTile = new WifiHotspotTile(tileIndexOf(snapshotLatitude, LONGITUDE));
        contentClient.loadWifiTileData(snapshotTile);
        assertEquals(1, snapshotTile.getHotspots().size());
        WifiHotspot received = snapshotTile.getHotspots().get(0);
        assertEquals("cafe", received.getSsid());
        // The hotspot is served at the last snapshot's position, not at the first snapshot's
        // position 0.1 degrees north.
        assertEquals(snapshotLatitude, received.getLocation().latitude, 1e-6);
        assertEquals(LONGITUDE, received.getLocation().longitude, 1e-6);
    }

    private MobileCell locatedCell(int cellId) {
        MobileCell cell = MobileCell.createNewCell(1234, cellId, operator, TelephonyManager.NETWORK_TYPE_EDGE);
        cell.updateLocation(new GeoLocation(LATITUDE, LONGITUDE));
        return cell;
    }

    /**
     * The delta is 0, so the cell's coordinates converted to degrees by GeoUtils must equal the
     * returned location exactly.
     */
    private static void assertAt(MobileCell cell, GeoLocation location) {
        assertEquals(GeoUtils.toDegrees(cell.getLatitude()), location.getLatitude(), 0);
        assertEquals(GeoUtils.toDegrees(cell.getLongitude()), location.getLongitude(), 0);
    }
}
