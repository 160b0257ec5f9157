package com.lanvora.signaltracker.ui.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.model.TileProvider;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The heat-map layer, the one MainActivity shows first: the map asks its tile overlay for tiles,
 * which are drawn from the coverage the stub server computes from uploaded measurements.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileHeatmapLayerTest extends MainScreen {

    private static final int ZOOM = 14;
    /** Strength 120 of 120, the top of the colour scale, at the renderer's alpha. */
    private static final int BEST_COVERAGE = Color.argb(100, 0, 255, 0);

    @Before
    public void uploadMeasurementsAndOpen() throws Exception {
        // Best signal (ASU 31) over a block of about 60 m x 60 m around the place.
        uploadBestSignalAround(1, 0.0002, 0.0002);
        open();
    }

    @Test
    public void tileIsColouredWhereMeasuredAndClearElsewhere() throws Exception {
        moveCamera(LATITUDE, LONGITUDE, ZOOM);

        Bitmap tile = tileAt(LATITUDE, LONGITUDE);

        assertEquals(BEST_COVERAGE, pixelAt(tile, LATITUDE, LONGITUDE));
        assertEquals(Color.TRANSPARENT, pixelAt(tile, LATITUDE - 0.003, LONGITUDE));
    }

    @Test
    public void operatorWithoutDataGetsEmptyTilesAfterAirplaneModeIsSwitchedOff() throws Exception {
        moveCamera(LATITUDE, LONGITUDE, ZOOM);
        leaveAirplaneMode("25503");

        assertEquals(1, map.getTileOverlays().size());
        assertEquals(Color.TRANSPARENT, pixelAt(tileAt(LATITUDE, LONGITUDE), LATITUDE, LONGITUDE));
    }

    @Test
    public void belowZoomTenThereAreNoTilesAndAWarning() throws Exception {
        moveCamera(LATITUDE, LONGITUDE, 9);

        assertEquals(activity.getString(R.string.out_of_zoom_warning), permanentToast());
        TileProvider provider = map.getTileOverlays().get(0).getTileProvider();
        assertSame(TileProvider.NO_TILE, provider.getTile(tileX(LONGITUDE, 9), tileY(LATITUDE, 9), 9));
    }

    @Test
    public void unreachableServerGivesNoTileAndTheNetworkErrorToast() throws Exception {
        moveCamera(LATITUDE, LONGITUDE, ZOOM);
        // A phone has been up for a while: the toasts' 3 s spacing counts from boot.
        idleFor(3000);
        server.stop();
        try {
            assertNull(tileAt(LATITUDE, LONGITUDE));
            idleFor(100);

            assertNotNull(ShadowToast.getLatestToast());
            assertEquals(activity.getString(R.string.network_error_occurred), lastToast());
        } finally {
            startServer();
        }
    }

    /** The decoded tile of the overlay at this place, or null when the provider gives none. */
    private Bitmap tileAt(double latitude, double longitude) throws Exception {
        return tile(tileX(longitude, ZOOM), tileY(latitude, ZOOM), ZOOM);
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
