/*
 * Each test extends MainScreen and sends data through upload before the screen opens. It then sets
 * the camera and clicks one button in the right-hand group. The cell and Wi-Fi tests wait until a
 * marker appears at the uploaded point. The heat-map test renders the tile under the camera and
 * reads its pixels. Native graphics mode gives the tile's Bitmap real pixels to read.
 */
package com.lanvora.signaltracker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.lanvora.signaltracker.ui.MainScreen;
import com.lanvora.signaltracker.ui.Preferences;
import com.lanvora.signaltracker.ui.events.LoadingStartedEvent;
import com.lanvora.signaltracker.ui.layer.Layer;
import com.lanvora.signaltracker.ui.layer.LayerType;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The layer group in the bottom right corner: each layer, once chosen, loads what the server has
 * for the camera's area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerGroupTest extends MainScreen {

    @Test
    public void cellTowersLoadForTheCameraWhileTheHeaderShowsLoading() throws Exception {
        // Coordinates go out in millionths of a degree. The station sits 0.001 degrees north and
        // east of the camera centre, so it lies close to the camera target at zoom 15.
        upload("basestations/addset", ServerApiModel.BaseStationsSet.newBuilder()
                .addBaseStations(ServerApiModel.BaseStation.newBuilder().setMcc(255).setMnc(1)
                        .setLac(1234).setCellId(5678).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
                        .setLatitude(microDegrees(LATITUDE + 0.001))
                        .setLongitude(microDegrees(LONGITUDE + 0.001))
                        .setCoverageRadius(500))
                .build());
        open();
        moveCamera(LATITUDE, LONGITUDE, 15);
        ViewGroup group = openGroup(R.id.right_buttons_group);
        // Before any click, the header names the heat map, the layer already checked.
        assertEquals(activity.getString(R.string.mobile_heatmap), headerText());

        group.findViewById(CELLS_BUTTON).performClick();

        assertEquals(activity.getString(R.string.mobile_cells), headerText());
        // Holds the load open for 2.5 s of clock time, so the header has moved on from the layer
        // name to the loading text.
        holdLoadingPast(2500);
        assertEquals(activity.getString(R.string.loading), headerText());
        idleUntil(() -> markerAt(LATITUDE + 0.001, LONGITUDE + 0.001) != null);
        // Once the marker is shown, another 2.5 s lets the header clear to empty text.
        idleFor(2500);
        assertEquals("", headerText());
    }

    @Test
    public void wifiHotspotsLoadForTheCamera() throws Exception {
        upload("wifiaccesspoints/addset", ServerApiModel.WifiHotspotSet.newBuilder()
                .addHotspots(hotspot("00:11:22:33:44:55", "cafe", LATITUDE - 0.001, LONGITUDE - 0.001))
                .build());
        open();
        moveCamera(LATITUDE, LONGITUDE, 15);

        openGroup(R.id.right_buttons_group).findViewById(WIFI_BUTTON).performClick();

        assertEquals(activity.getString(R.string.wifi), headerText());
        idleUntil(() -> markerAt(LATITUDE - 0.001, LONGITUDE - 0.001) != null);
    }

    @Test
    public void coverageMapDrawsTheServersMeasurementsUnderTheCamera() throws Exception {
        uploadBestSignalAround(2, 0.0003, 0.0005);
        // Starting from the cells layer makes the heat-map click a real switch and not a click on
        // the button already checked.
        Preferences.saveLastLayerType(application, LayerType.MOBILE_CELLS);
        open();
        moveCamera(LATITUDE, LONGITUDE, 14);

        openGroup(R.id.right_buttons_group).findViewById(HEATMAP_BUTTON).performClick();

        assertEquals(activity.getString(R.string.mobile_heatmap), headerText());
        // Tile coordinates at zoom 14 are fractional. The integer part picks the tile, and the
        // fraction times 256 gives the pixel inside it. For example, x = 8745.37 gives tile 8745
        // and column 94.
        double x = GeoUtils.longitudeToTile(LONGITUDE, 14);
        double y = GeoUtils.latitudeToTile(LATITUDE, 14);
        Bitmap tile = tile((int) x, (int) y, 14);
        int measured = tile.getPixel((int) (x % 1 * 256), (int) (y % 1 * 256));
        // The pixel under the camera target must be painted and greener than it is blue, while the
        // tile's top-left corner stays fully transparent.
        assertTrue(Color.alpha(measured) > 0 && Color.green(measured) > Color.blue(measured));
        assertEquals(0, Color.alpha(tile.getPixel(0, 0)));
    }

    /**
     * The marker layers' loads end only after the main looper has run the tasks they post. This
     * runs the tasks posted up to the start of the load, then moves the clock on while the load
     * is still under way.
     */
    private void holdLoadingPast(long millis) throws InterruptedException {
        Layer layer = activity.layers.getCurrentLayer();
        // The loading flag is set off the test thread, so this polls in real time every 5 ms and
        // fails after 10 seconds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!layer.isLoading()) {
            assertTrue("no load started", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
        }
        // Runs main-looper tasks one at a time and stops at the first LoadingStartedEvent, so
        // tasks queued after it stay unrun.
        LoadingStarts starts = new LoadingStarts();
        EventBus.register(starts);
        while (starts.count == 0) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The subscriber is removed before the clock moves, so it sees only the task loop.
        EventBus.unregister(starts);
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        idle();
    }

    /**
     * Counts the LoadingStartedEvents delivered through EventBus while it is registered.
     */
    public static class LoadingStarts {
        int count;

        @Subscribe
        public void onLoadingStarted(LoadingStartedEvent event) {
            count++;
        }
    }

    /**
     * Rounds to the nearest millionth. For example, 12.3456789 degrees gives 12345679, where a
     * plain cast would give 12345678.
     */
    private static int microDegrees(double degrees) {
        return (int) Math.round(degrees * 1_000_000);
    }
}
