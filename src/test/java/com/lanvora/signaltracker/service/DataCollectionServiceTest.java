/*
 * Drives the real DataCollectionService through each ServiceAction, launched the way the app
 * launches it, on a device faked through Robolectric shadows: SIM and two GSM cells in setUp, and
 * a location fix and Wi-Fi scan results where a test needs them. Each test prepares its inputs,
 * either device state or rows seeded straight into the app's databases, then calls run, which
 * pumps the main looper until the service stops itself. It then reads the outcome back. Sources
 * are SynchronizableContentDatabase, CellDatabase, raw rows of the app's "data" database, events
 * on the EventBus, or tiles fetched from the stub server through a ContentClient.
 */
package com.lanvora.signaltracker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.baselib.service.ServiceLauncher;
import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.WithStubServer;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.collection.wifi.IWifiHotspotDatabase;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiSnapshot;
import com.lanvora.signaltracker.data.storage.CellDatabase;
import com.lanvora.signaltracker.data.storage.SynchronizableContentDatabase;
import com.lanvora.signaltracker.data.storage.WifiHotspotDatabase_Factory;
import com.lanvora.signaltracker.data.tile.CellTile;
import com.lanvora.signaltracker.data.tile.StatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.WifiHotspotTile;
import com.lanvora.signaltracker.event.CellScanResultsEvent;
import com.lanvora.signaltracker.network.ClientId_Factory;
import com.lanvora.signaltracker.network.ContentClient;
import com.lanvora.signaltracker.network.ContentClient_Factory;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.operator.Operators;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each ServiceAction sent to the real DataCollectionService of the started app, with the device's
 * values given through Robolectric's shadows and the stub server as the content server and the
 * cell-location service.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCollectionServiceTest extends WithStubServer {

    /**
     * The fix given to the service and the place of every seeded measurement, hotspot and tile, so
     * that what is stored and what the server returns line up on the same coordinates.
     */
    private static final double LATITUDE = 49.9935;
    private static final double LONGITUDE = 36.2304;
    /**
     * Shared by both faked cells and by cell(), so a MobileCell built by the test equals the one
     * the service builds from the device's CellInfo.
     */
    private static final int LAC = 1234;
    /** rssi -73 dBm is ASU 20. */
    private static final int RSSI = -73;
    /**
     * The value each stored measurement must carry for RSSI: with the usual GSM mapping (rssi +
     * 113) / 2, (-73 + 113) / 2 = 20.
     */
    private static final int ASU = 20;

    @Rule
    public final FreshProcess process = new FreshProcess();

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The same MCC/MNC pair that setUp gives the SIM as "25501", so cells the service reads from
     * the device compare equal to cells built with this operator.
     */
    private final MobileOperator operator = Operators.getOperator(255, 1);
    /**
     * Built from the app's own factories and used only after an upload, to read tiles back from
     * the stub server.
     */
    private final ContentClient contentClient =
            ContentClient_Factory.newInstance(ClientId_Factory.newInstance(application));
    /**
     * Recreated in setUp for each test and only read from, to see what the service wrote.
     */
    private SynchronizableContentDatabase stored;

    @Before
    public void setUp() {
        stored = new SynchronizableContentDatabase(application);
        // Both location permissions are granted before any service starts, since every test
        // expects the service to be able to read the fix and the cells.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        TelephonyManager telephony = application.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // MCC 255 followed by MNC 01, matching the operator field and the MCC/MNC of the cells
        // built by gsmCell.
        shadowOf(telephony).setNetworkOperator("25501");
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        // Two visible cells, 5678 registered and 5679 not; the measurement and locate tests expect
        // one result per cell.
        shadowOf(telephony).setAllCellInfo(Arrays.asList(gsmCell(5678), gsmCell(5679)));
    }

    @Test
    public void measureSignalStrengthStoresAMeasurementOfEachVisibleCellAtTheFix() throws Exception {
        // The fix has to exist before run, because the next test shows that without one nothing is
        // measured or recorded.
        giveFix();

        run(ServiceAction.MEASURE_SIGNAL_STRENGTH, null);

        // Only used for its latitude and longitude, so both sides of the comparison pass through
        // GeoLocation the same way.
        SignalStrengthMeasurement expected = new SignalStrengthMeasurement(
                cell(5678), new GeoLocation(LATITUDE, LONGITUDE), ASU);
        // Cell ids are gathered and sorted so the check does not depend on the order the database
        // returns rows, while the other fields are checked on each row.
        List<Integer> cellIds = new ArrayList<>();
        for (SignalStrengthMeasurement measurement : stored.getSignalStrengthMeasurements(200)) {
            cellIds.add(measurement.getCell().getCellId());
            assertEquals(operator, measurement.getCell().getOperator());
            assertEquals(ASU, measurement.getSignalStrength());
            assertEquals(expected.getLatitude(), measurement.getLatitude());
            assertEquals(expected.getLongitude(), measurement.getLongitude());
        }
        Collections.sort(cellIds);
        assertEquals(Arrays.asList(5678, 5679), cellIds);
    }

    @Test
    public void withoutAFixNothingIsMeasuredOrRecorded() throws Exception {
        // A scan result is present so the Wi-Fi action has a hotspot it could store; with no fix
        // neither action may write anything.
        shadowOf(application.getSystemService(WifiManager.class))
                .setScanResults(Collections.singletonList(scanResult("00:11:22:33:44:55", "cafe", -60)));

        run(ServiceAction.MEASURE_SIGNAL_STRENGTH, null);
        run(ServiceAction.WIFI_SCAN_RESULTS, null);

        // All three stores must stay empty: measurements, the raw wifi_hardware table and the
        // unsent snapshots.
        assertTrue(stored.getSignalStrengthMeasurements(200).isEmpty());
        assertTrue(rows("wifi_hardware", "bssid").isEmpty());
        assertTrue(stored.getNotSynchronizedWifiSnapshots(200).isEmpty());
    }

    @Test
    public void locateCurrentCellsPostsTheVisibleCellsTheLocationServicesKnow() throws Exception {
        // Cell 5678 is given a place offset from the fix and uploaded to the stub server as a base
        // station, so the server, acting as the cell-location service, knows it; 5679 stays
        // unknown.
        MobileCell known = cell(5678);
        known.updateLocation(new GeoLocation(LATITUDE + 0.01, LONGITUDE + 0.02));
        upload("basestations/addset",
                ServerApiModel.BaseStationsSet.newBuilder().addBaseStations(known.asProtocolMessage()).build());
        // Synchronized because the subscriber may be called on a thread other than the test's.
        final List<List<MobileCell>> posted = Collections.synchronizedList(new ArrayList<List<MobileCell>>());
        EventBus.register(new Object() {
            @Subscribe
            public void onCellsLocated(CellScanResultsEvent event) {
                posted.add(event.getCells());
            }
        });

        run(ServiceAction.LOCATE_CURRENT_CELLS, null);

        // Exactly one event listing only 5678: 5679 is visible but no service has a place for it,
        // so it is left out.
        assertEquals(1, posted.size());
        assertEquals(Collections.singletonList(known), posted.get(0));
        // The place is also written to CellDatabase under the LAC, cell id, operator and network
        // type the device reported, while 5679 stays without a location.
        MobileCell located = new CellDatabase(application)
                .getCell(LAC, 5678, operator, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(known.getLatitude(), located.getLatitude());
        assertEquals(known.getLongitude(), located.getLongitude());
        assertFalse(new CellDatabase(application)
                .getCell(LAC, 5679, operator, TelephonyManager.NETWORK_TYPE_EDGE).hasLocation());
    }

    @Test
    public void wifiScanResultsStoreEachHotspotAndWhereItWasHeard() throws Exception {
        giveFix();
        // Two hotspots at levels -60 and -80; scanResult fixes the frequency and capabilities of
        // both.
        shadowOf(application.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(
                scanResult("00:11:22:33:44:55", "cafe", -60),
                scanResult("66:77:88:99:aa:bb", "library", -80)));

        run(ServiceAction.WIFI_SCAN_RESULTS, null);

        // rows orders by bssid, so the expected list is in bssid order; each entry is
        // bssid|ssid|frequency|capabilities.
        assertEquals(Arrays.asList("00:11:22:33:44:55|cafe|2412|[WPA2-PSK-CCMP]",
                        "66:77:88:99:aa:bb|library|2412|[WPA2-PSK-CCMP]"),
                rows("wifi_hardware", "bssid", "ssid", "frequency", "capabilities"));
        // Snapshots are compared by their protocol-message text, against ones built by snapshot()
        // at the fix with the same bssid and level.
        List<String> snapshots = new ArrayList<>();
        for (WifiSnapshot snapshot : stored.getNotSynchronizedWifiSnapshots(200)) {
            snapshots.add(snapshot.asProtocolMessage().toString());
        }
        assertEquals(Arrays.asList(
                snapshot("00:11:22:33:44:55", -60), snapshot("66:77:88:99:aa:bb", -80)), snapshots);
    }

    @Test
    public void wifiConnectedStoresTheJoinedAccessPoint() throws Exception {
        // Only SSID and BSSID are set; the service gets this WifiInfo from the EXTRA_WIFI_INFO
        // extra of the launch.
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("home");
        shadowOf(wifiInfo).setBSSID("00:11:22:33:44:55");
        Bundle extras = new Bundle();
        extras.putParcelable(WifiManager.EXTRA_WIFI_INFO, wifiInfo);

        run(ServiceAction.WIFI_CONNECTED, extras);

        // The stored SSID keeps its surrounding double quotes, as WifiInfo reports a readable SSID
        // in quotes.
        assertEquals(Collections.singletonList("00:11:22:33:44:55|\"home\""),
                rows("wifi_hardware", "bssid", "ssid"));
    }

    @Test
    public void uploadDataSendsAllCollectedDataToTheServerAndMarksItSent() throws Exception {
        // The data goes straight into the app's databases, so this test exercises only the upload
        // and not collection.
        seedCollectedData();

        run(ServiceAction.UPLOAD_DATA, null);

        // Reading the tiles back through the content client proves the uploaded rows reached the
        // stub server.
        StatisticCoverageTile coverage = new StatisticCoverageTile(tileIndexOf(LATITUDE, LONGITUDE), operator);
        contentClient.loadCoverageTileData(coverage);
        assertEquals(120, coverage.getSignalStrength(subtileOf(LATITUDE, LONGITUDE)));
        // The cell tile at the fix; only cell 5678 was seeded with a place.
        CellTile cells = new CellTile(tileIndexOf(LATITUDE, LONGITUDE));
        cells.setOperator(operator);
        contentClient.loadCellTileData(cells);
        // The server places only located cells.
        assertEquals(Collections.singletonList(cell(5678)), cells.getCells());
        // The server shows a hotspot where its last snapshot was taken.
        WifiHotspotTile hotspots = new WifiHotspotTile(tileIndexOf(LATITUDE + 0.2, LONGITUDE));
        contentClient.loadWifiTileData(hotspots);
        assertEquals(1, hotspots.getHotspots().size());
        assertEquals("cafe", hotspots.getHotspots().get(0).getSsid());

        // After a successful upload, every store reports nothing left unsent.
        assertTrue(stored.getSignalStrengthMeasurements(200).isEmpty());
        assertTrue(stored.getNotSynchronizedMobileCells(100).isEmpty());
        assertTrue(stored.getNotSynchronizedWifiHotspots(200).isEmpty());
        assertTrue(stored.getNotSynchronizedWifiSnapshots(200).isEmpty());
    }

    @Test
    public void uploadDataWhileTheServerIsDownKeepsTheDataForTheNextUpload() throws Exception {
        seedCollectedData();
        // With the server stopped every request fails; the finally restarts it even if run throws,
        // so the later tests still have a server.
        server.stop();
        try {
            run(ServiceAction.UPLOAD_DATA, null);
        } finally {
            startServer();
        }

        // Every seeded row is kept: two measurements, two cells, one hotspot and one snapshot.
        assertEquals(2, stored.getSignalStrengthMeasurements(200).size());
        assertEquals(2, stored.getNotSynchronizedMobileCells(100).size());
        assertEquals(1, stored.getNotSynchronizedWifiHotspots(200).size());
        assertEquals(1, stored.getNotSynchronizedWifiSnapshots(200).size());
    }

    @Test
    public void clearOldVersionDataDeletesTheOldDatabase() throws Exception {
        // An empty database under the name the action is expected to remove.
        application.openOrCreateDatabase("signal_tracker.db", Context.MODE_PRIVATE, null).close();
        assertTrue(application.getDatabasePath("signal_tracker.db").exists());

        run(ServiceAction.CLEAR_OLD_VERSION_DATA, null);

        assertFalse(application.getDatabasePath("signal_tracker.db").exists());
    }

    /**
     * Launches the action as the app does and runs the started service until it stops itself.
     */
    private void run(ServiceAction action, Bundle extras) throws InterruptedException {
        // ServiceLauncher builds the intent with the action and extras as the app does;
        // Robolectric only records it as a started service.
        new ServiceLauncher<ServiceAction>(application, DataCollectionService.class).launchService(action, extras);
        // The service is built from that recorded intent and created before the looper is idled.
        ServiceController<DataCollectionService> service = Robolectric.buildService(
                DataCollectionService.class, shadowOf(application).getNextStartedService()).create();
        // The shared location provider made for the service connects on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is delivered with startId 1; the action may finish on other threads, so the
        // loop below idles the main looper every 10 ms until the service calls stopSelf.
        service.startCommand(0, 1);
        // 20 s of real time at most; the assertion message names the action that hung.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!shadowOf(service.get()).isStoppedBySelf()) {
            assertTrue(action + " did not finish", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Destroyed so the service releases what it holds before the next run or test.
        service.destroy();
    }

    private void giveFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        // Timestamped now so the fix is current when the service reads it.
        fix.setTime(System.currentTimeMillis());
        // The shadow location manager passes the fix on to listeners and keeps it as the last
        // known location.
        shadowOf(application.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /**
     * Measurements of a located cell and of a cell no service could locate, and a hotspot with a
     * place and a snapshot, none sent yet.
     */
    private void seedCollectedData() {
        // Cell 5678 is given a place and 5679 is not, which is why the upload test finds only 5678
        // on the server.
        MobileCell located = cell(5678);
        located.updateLocation(new GeoLocation(LATITUDE, LONGITUDE));
        CellDatabase cells = new CellDatabase(application);
        // Both measurements carry ASU 31 at the fix.
        cells.storeMeasurement(new SignalStrengthMeasurement(located, new GeoLocation(LATITUDE, LONGITUDE), 31));
        cells.storeMeasurement(new SignalStrengthMeasurement(cell(5679), new GeoLocation(LATITUDE, LONGITUDE), 31));
        WifiHotspot hotspot = WifiHotspot.fromScanResult(scanResult("00:11:22:33:44:55", "cafe", -60));
        IWifiHotspotDatabase wifi = WifiHotspotDatabase_Factory.newInstance(application);
        wifi.store(hotspot);
        // The hotspot is placed at the fix, but its snapshot lies 0.2 degrees north, which is why
        // the upload test reads the hotspot tile at LATITUDE + 0.2.
        wifi.updateLocation(hotspot, new GeoLocation(LATITUDE, LONGITUDE));
        wifi.store(Collections.singletonList(
                new WifiSnapshot(hotspot, new GeoLocation(LATITUDE + 0.2, LONGITUDE), -60)));
    }

    private MobileCell cell(int cellId) {
        return MobileCell.createNewCell(LAC, cellId, operator, TelephonyManager.NETWORK_TYPE_EDGE);
    }

    /**
     * Both cells share MCC, MNC, LAC and RSSI, so only the cell id and the registered flag, true
     * for 5678, differ.
     */
    private static CellInfo gsmCell(int cellId) {
        return CellInfoGsmBuilder.newBuilder()
                .setRegistered(cellId == 5678)
                .setCellIdentity(CellIdentityGsmBuilder.newBuilder()
                        .setMcc("255").setMnc("01").setLac(LAC).setCid(cellId).build())
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(RSSI).build())
                .build();
    }

    /**
     * Frequency and capabilities are fixed so the wifi_hardware rows the Wi-Fi test expects are
     * predictable.
     */
    private static ScanResult scanResult(String bssid, String ssid, int level) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = ssid;
        result.frequency = 2412;
        result.capabilities = "[WPA2-PSK-CCMP]";
        result.level = level;
        return result;
    }

    /**
     * Built through the same WifiSnapshot and GeoLocation path the service uses, so the text
     * matches the stored snapshot's protocol message.
     */
    private static String snapshot(String bssid, int level) {
        return new WifiSnapshot(WifiHotspot.fromScanResult(scanResult(bssid, "", level)),
                new GeoLocation(LATITUDE, LONGITUDE), level).asProtocolMessage().toString();
    }

    /** The given columns of every row of a table of the app's database, ordered by the first. */
    private List<String> rows(String table, String... columns) {
        // Opens the app's "data" database read-only on a connection of its own; at least one
        // column must be given, as the first one orders the rows.
        List<String> rows = new ArrayList<>();
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(
                application.getDatabasePath("data").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.query(table, columns, null, null, null, null, columns[0])) {
            while (cursor.moveToNext()) {
                // Every column is read with getString, so numbers come out as text and are joined
                // with "|".
                StringBuilder row = new StringBuilder(cursor.getString(0));
                for (int i = 1; i < columns.length; i++) {
                    row.append('|').append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
