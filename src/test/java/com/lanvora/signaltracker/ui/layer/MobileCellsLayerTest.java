/*
 * Tests the cells layer under Robolectric, starting from the three base stations that uploadCells
 * stores before each test. Each test opens the main screen, picks the cells layer, moves the
 * camera to zoom 14 at the test place and then waits on the map's markers, the permanent toast or
 * the started services. The first test also makes the radio report a registered GSM cell with cell
 * 103's identity. It then runs DataCollectionService with the intent the layer sent, so the marker
 * at EAST turns into the connected one. The other two tests cover a phone with no SIM and airplane
 * mode.
 */
package com.lanvora.signaltracker.ui.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.google.android.gms.maps.model.Marker;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.lanvora.signaltracker.service.DataCollectionService;
import com.lanvora.signaltracker.service.ServiceAction;
import com.lanvora.signaltracker.ui.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;

import java.util.Collections;

/**
 * The cells layer: the known cells of the SIM's operator as clustered markers, and the cells the
 * phone is connected to, which the layer has DataCollectionService locate every 20 s.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCellsLayerTest extends MainScreen {

    private static final int ZOOM = 14;
    /**
     * The same area code goes into the uploaded stations and into gsmCell, so cell id 103 names
     * the same station on the server side and in the radio.
     */
    private static final int LAC = 1234;
    /** 0.016° of longitude apart: more than the clustering distance at zoom 14, both in sight. */
    private static final double WEST = LONGITUDE - 0.008;
    /**
     * Cell 103 stands here alone, 0.016° east of the two cells at WEST.
     */
    private static final double EAST = LONGITUDE + 0.008;

    @Before
    public void uploadCells() throws Exception {
        // Cells 101 and 102 lie only 0.0005° of latitude apart (about 55 m) at one longitude, so
        // they share one cluster marker; 103 gets its own.
        upload("basestations/addset", ServerApiModel.BaseStationsSet.newBuilder()
                .addBaseStations(cell(101, LATITUDE, WEST))
                .addBaseStations(cell(102, LATITUDE + 0.0005, WEST))
                .addBaseStations(cell(103, LATITUDE, EAST))
                .build());
    }

    @Test
    public void knownCellsAreClusteredAndTheConnectedOneIsMarked() throws Exception {
        open();
        // Stays null until the service is built, so the finally block only destroys a service that
        // exists.
        ServiceController<DataCollectionService> service = null;
        try {
            TelephonyManager telephony = application.getSystemService(TelephonyManager.class);
            // EDGE is also the network type each uploaded station carries.
            shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
            shadowOf(telephony).setAllCellInfo(Collections.singletonList(gsmCell(103)));
            selectLayer(CELLS_BUTTON);
            moveCamera(LATITUDE, LONGITUDE, ZOOM);

            // Cells 101 and 102 share a cluster marker; 103 stands alone.
            passTimeUntil(() -> map.getMarkers().size() == 2 && iconAt(EAST) != 0);
            // The wait needs a nonzero icon because iconAt gives 0 while no single marker stands
            // at EAST yet.
            assertEquals(R.drawable.mobilecell, iconAt(EAST));

            // The host starts the service with the intent the layer sent.
            Intent locate = nextServiceIntent(ServiceAction.LOCATE_CURRENT_CELLS);
            // Flags 0 and start id 1. The service is built from the intent the layer sent, so it
            // acts on exactly what the layer asked for.
            service = Robolectric.buildService(DataCollectionService.class, locate).create().startCommand(0, 1);
            // The count stays at 2: the connected cell changes its marker's icon instead of adding
            // a marker.
            passTimeUntil(() -> map.getMarkers().size() == 2 && iconAt(EAST) == R.drawable.mobilecell_connected);

            // The layer asks again every 20 s.
            shadowOf(application).clearStartedServices();
            // The queue was cleared just above, so any LOCATE_CURRENT_CELLS intent found now was
            // started during these 20 s.
            idleFor(20_000);
            assertNotNull(nextServiceIntent(ServiceAction.LOCATE_CURRENT_CELLS));
        } finally {
            // Destroying the service keeps it from outliving the test.
            if (service != null) {
                service.destroy();
            }
        }
    }

    @Test
    public void withoutSimTheLayerWarnsAndShowsNoCells() throws Exception {
        // The SIM is removed before open, so the layer sees no SIM from its first check.
        setSim(null);
        open();
        selectLayer(CELLS_BUTTON);
        moveCamera(LATITUDE, LONGITUDE, ZOOM);
        // Two seconds of idle time let any loading finish, so zero markers below means none
        // appeared, not just none yet.
        idleFor(2000);

        assertEquals(activity.getString(R.string.no_sim_warning), permanentToast());
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void airplaneModeWarnsAndSwitchingItOffRechecksTheSim() throws Exception {
        Settings.Global.putInt(application.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // The radio is off: the SIM names no network operator.
        setSim("");
        // Airplane mode and the empty operator are both set before open, so the warning comes from
        // the layer's first check.
        open();
        selectLayer(CELLS_BUTTON);
        moveCamera(LATITUDE, LONGITUDE, ZOOM);
        assertEquals(activity.getString(R.string.airplane_mode_warning), permanentToast());

        // "25501" carries the MCC 255 and MNC 01 of the uploaded stations, so the rechecked SIM
        // has cells to show.
        leaveAirplaneMode("25501");

        passTimeUntil(() -> map.getMarkers().size() == 2);
        // The airplane-mode warning must be gone once the markers are back.
        assertNull(permanentToast());
    }

    /**
     * Builds one stored station: MCC 255, MNC 1, the shared LAC, EDGE and a 500 radius. Positions
     * are given in microdegrees cast to int.
     */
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
        // The MNC is the string "01", while the uploaded stations hold the number 1. An RSSI of
        // -73 gives the cell a signal strength.
        return CellInfoGsmBuilder.newBuilder()
                .setRegistered(true)
                .setCellIdentity(CellIdentityGsmBuilder.newBuilder()
                        .setMcc("255").setMnc("01").setLac(LAC).setCid(cellId).build())
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())
                .build();
    }

    /** The drawable of the single-cell marker at this longitude, or 0. */
    private int iconAt(double longitude) {
        Marker marker = markerAt(LATITUDE, longitude);
        // Gives 0 when no marker lies at the place, which callers use as the "not yet" value.
        return marker == null ? 0 : marker.getIcon().getResourceId();
    }

    /**
     * Takes started-service intents from the application's queue in order and drops those with
     * another action. Dropped and returned intents are gone for later calls. Gives null once the
     * queue is empty.
     */
    private Intent nextServiceIntent(ServiceAction action) {
        Intent intent;
        do {
            intent = shadowOf(application).getNextStartedService();
        } while (intent != null && !action.name().equals(intent.getAction()));
        return intent;
    }
}
