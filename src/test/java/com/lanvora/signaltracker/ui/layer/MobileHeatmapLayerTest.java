package com.lanvora.signaltracker.ui.layer;

import static com.lanvora.signaltracker.ui.layer.MapScreen.LATITUDE;
import static com.lanvora.signaltracker.ui.layer.MapScreen.LONGITUDE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.operator.Operators;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The heat-map layer, the one MainActivity shows first: the map asks its tile overlay for tiles,
 * which are drawn from the coverage the stub server computes from uploaded measurements.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileHeatmapLayerTest {

    private static final int ZOOM = 14;
    /** Strength 120 of 120, the top of the colour scale, at the renderer's alpha. */
    private static final int BEST_COVERAGE = Color.argb(100, 0, 255, 0);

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
    public void uploadMeasurements() throws Exception {
        server.clear();
        // Best signal (ASU 31) over a block of about 60 m x 60 m around the place.
        MobileCell cell = MobileCell.createNewCell(1234, 5678, Operators.getOperator(255, 1),
                TelephonyManager.NETWORK_TYPE_LTE);
        ServerApiModel.SignalMeasurementsSet.Builder set = ServerApiModel.SignalMeasurementsSet.newBuilder();
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                set.addMeasurements(new SignalStrengthMeasurement(cell,
                        new GeoLocation(LATITUDE + i * 0.0002, LONGITUDE + j * 0.0002), 31).asProtocolMessage());
            }
        }
        MapScreen.upload("signalstrengths/addset", set.build());
    }

    @Test
    public void tileIsColouredWhereMeasuredAndClearElsewhere() throws Exception {
        MapScreen screen = new MapScreen("25501");
        try {
            screen.moveCamera(LATITUDE, LONGITUDE, ZOOM);

            Bitmap tile = tileAt(screen, LATITUDE, LONGITUDE);

            assertEquals(BEST_COVERAGE, pixelAt(tile, LATITUDE, LONGITUDE));
            assertEquals(Color.TRANSPARENT, pixelAt(tile, LATITUDE - 0.003, LONGITUDE));
        } finally {
            screen.close();
        }
    }

    @Test
    public void operatorWithoutDataGetsEmptyTilesAfterAirplaneModeIsSwitchedOff() throws Exception {
        MapScreen screen = new MapScreen("25501");
        try {
            screen.moveCamera(LATITUDE, LONGITUDE, ZOOM);
            screen.setSim("25503");
            screen.application.sendBroadcast(
                    new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
            // The activity rechecks the SIM 1 s after the broadcast.
            screen.idleFor(Duration.ofSeconds(2));

            assertEquals(1, screen.map.getTileOverlays().size());
            assertEquals(Color.TRANSPARENT, pixelAt(tileAt(screen, LATITUDE, LONGITUDE), LATITUDE, LONGITUDE));
        } finally {
            screen.close();
        }
    }

    @Test
    public void belowZoomTenThereAreNoTilesAndAWarning() throws Exception {
        MapScreen screen = new MapScreen("25501");
        try {
            screen.moveCamera(LATITUDE, LONGITUDE, 9);

            assertEquals(screen.activity.getString(R.string.out_of_zoom_warning), screen.permanentToast());
            TileProvider provider = screen.map.getTileOverlays().get(0).getTileProvider();
            assertSame(TileProvider.NO_TILE, provider.getTile(tileX(LONGITUDE, 9), tileY(LATITUDE, 9), 9));
        } finally {
            screen.close();
        }
    }

    @Test
    public void unreachableServerGivesNoTileAndTheNetworkErrorToast() throws Exception {
        MapScreen screen = new MapScreen("25501");
        try {
            screen.moveCamera(LATITUDE, LONGITUDE, ZOOM);
            // A phone has been up for a while: the toasts' 3 s spacing counts from boot.
            screen.idleFor(Duration.ofSeconds(3));
            server.stop();

            assertNull(tileAt(screen, LATITUDE, LONGITUDE));
            screen.idleFor(Duration.ofMillis(100));

            assertNotNull(ShadowToast.getLatestToast());
            assertEquals(screen.activity.getString(R.string.network_error_occurred),
                    ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        } finally {
            screen.close();
            server = StubServer.start(8000, 80, 0);
        }
    }

    /** The decoded tile of the overlay at this place, or null when the provider gives none. */
    private static Bitmap tileAt(MapScreen screen, double latitude, double longitude) throws Exception {
        TileProvider provider = screen.map.getTileOverlays().get(0).getTileProvider();
        Tile tile = screen.onMapThread(
                () -> provider.getTile(tileX(longitude, ZOOM), tileY(latitude, ZOOM), ZOOM));
        return tile == null ? null : BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
    }

    /** The colour of the tile's pixel at this place, which must lie in the tile. */
    private static int pixelAt(Bitmap tile, double latitude, double longitude) {
        int x = (int) (worldX(longitude, ZOOM) * 256) % 256;
        int y = (int) (worldY(latitude, ZOOM) * 256) % 256;
        return tile.getPixel(x, y);
    }

    private static int tileX(double longitude, int zoom) {
        return (int) worldX(longitude, zoom);
    }

    private static int tileY(double latitude, int zoom) {
        return (int) worldY(latitude, zoom);
    }

    /** Web-Mercator position in tiles of this zoom. */
    private static double worldX(double longitude, int zoom) {
        return (longitude + 180) / 360 * (1 << zoom);
    }

    private static double worldY(double latitude, int zoom) {
        double phi = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * (1 << zoom);
    }
}
