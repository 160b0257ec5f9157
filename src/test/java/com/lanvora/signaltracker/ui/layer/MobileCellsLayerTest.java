package com.lanvora.signaltracker.ui.layer;

import static com.lanvora.signaltracker.ui.layer.MapScreen.LATITUDE;
import static com.lanvora.signaltracker.ui.layer.MapScreen.LONGITUDE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.google.android.gms.maps.model.Marker;
import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.lanvora.signaltracker.service.DataCollectionService;
import com.lanvora.signaltracker.service.ServiceAction;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;

/**
 * The cells layer: the known cells of the SIM's operator as clustered markers, and the cells the
 * phone is connected to, which the layer has DataCollectionService locate every 20 s.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCellsLayerTest {

    private static final int ZOOM = 14;
    private static final int LAC = 1234;
    /** 0.016° of longitude apart: more than the clustering distance at zoom 14, both in sight. */
    private static final double WEST = LONGITUDE - 0.008;
    private static final double EAST = LONGITUDE + 0.008;

    private static StubServer server;

    @Rule
    public final FreshProcess process = new FreshProcess();

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(8000, 80, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void uploadCells() throws Exception {
        server.clear();
        MapScreen.upload("basestations/addset", ServerApiModel.BaseStationsSet.newBuilder()
                .addBaseStations(cell(101, LATITUDE, WEST))
                .addBaseStations(cell(102, LATITUDE + 0.0005, WEST))
                .addBaseStations(cell(103, LATITUDE, EAST))
                .build());
    }

    @Test
    public void knownCellsAreClusteredAndTheConnectedOneIsMarked() throws Exception {
        MapScreen screen = new MapScreen("25501");
        ServiceController<DataCollectionService> service = null;
        try {
            TelephonyManager telephony = screen.application.getSystemService(TelephonyManager.class);
            shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
            shadowOf(telephony).setAllCellInfo(Collections.singletonList(gsmCell(103)));
            screen.selectLayer(MapScreen.CELLS_BUTTON);
            screen.moveCamera(LATITUDE, LONGITUDE, ZOOM);

            // Cells 101 and 102 share a cluster marker; 103 stands alone.
            screen.idleUntil(() -> screen.map.getMarkers().size() == 2 && iconAt(screen, EAST) != 0);
            assertEquals(R.drawable.mobilecell, iconAt(screen, EAST));

            // The host starts the service with the intent the layer sent.
            Intent locate = nextServiceIntent(screen, ServiceAction.LOCATE_CURRENT_CELLS);
            service = Robolectric.buildService(DataCollectionService.class, locate).create().startCommand(0, 1);
            screen.idleUntil(() -> screen.map.getMarkers().size() == 2
                    && iconAt(screen, EAST) == R.drawable.mobilecell_connected);

            // The layer asks again every 20 s.
            shadowOf(screen.application).clearStartedServices();
            screen.idleFor(Duration.ofSeconds(20));
            assertNotNull(nextServiceIntent(screen, ServiceAction.LOCATE_CURRENT_CELLS));
        } finally {
            if (service != null) {
                service.destroy();
            }
            screen.close();
        }
    }

    @Test
    public void withoutSimTheLayerWarnsAndShowsNoCells() throws Exception {
        MapScreen screen = new MapScreen(null);
        try {
            screen.selectLayer(MapScreen.CELLS_BUTTON);
            screen.moveCamera(LATITUDE, LONGITUDE, ZOOM);
            screen.idleFor(Duration.ofSeconds(2));

            assertEquals(screen.activity.getString(R.string.no_sim_warning), screen.permanentToast());
            assertEquals(0, screen.map.getMarkers().size());
        } finally {
            screen.close();
        }
    }

    @Test
    public void airplaneModeWarnsAndSwitchingItOffRechecksTheSim() throws Exception {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 1);
        // The radio is off: the SIM names no network operator.
        MapScreen screen = new MapScreen("");
        try {
            screen.selectLayer(MapScreen.CELLS_BUTTON);
            screen.moveCamera(LATITUDE, LONGITUDE, ZOOM);
            assertEquals(screen.activity.getString(R.string.airplane_mode_warning), screen.permanentToast());

            Settings.Global.putInt(screen.application.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            screen.setSim("25501");
            screen.application.sendBroadcast(
                    new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
            // The activity rechecks the SIM 1 s after the broadcast.
            screen.idleFor(Duration.ofSeconds(2));

            screen.idleUntil(() -> screen.map.getMarkers().size() == 2);
            assertNull(screen.permanentToast());
        } finally {
            screen.close();
        }
    }

    private static ServerApiModel.BaseStation cell(int cellId, double latitude, double longitude) {
        return ServerApiModel.BaseStation.newBuilder()
                .setMcc(255).setMnc(1).setLac(LAC).setCellId(cellId)
                .setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE)
                .setLatitude((int) GeoUtils.toMicroDegrees(latitude))
                .setLongitude((int) GeoUtils.toMicroDegrees(longitude))
                .setCoverageRadius(500)
                .build();
    }

    /** The phone's serving cell as the radio reports it. */
    private static CellInfo gsmCell(int cellId) {
        return CellInfoGsmBuilder.newBuilder()
                .setRegistered(true)
                .setCellIdentity(CellIdentityGsmBuilder.newBuilder()
                        .setMcc("255").setMnc("01").setLac(LAC).setCid(cellId).build())
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())
                .build();
    }

    /** The drawable of the single-cell marker at this longitude, or 0. */
    private static int iconAt(MapScreen screen, double longitude) {
        Marker marker = screen.markerAt(LATITUDE, longitude);
        return marker == null ? 0 : marker.getIcon().getResourceId();
    }

    private static Intent nextServiceIntent(MapScreen screen, ServiceAction action) {
        Intent intent;
        do {
            intent = shadowOf(screen.application).getNextStartedService();
        } while (intent != null && !action.name().equals(intent.getAction()));
        return intent;
    }
}
