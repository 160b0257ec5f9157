package com.lanvora.signaltracker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Tile;
import com.google.protobuf.Message;
import com.lanvora.baselib.event.EventBus;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.overlay.util.GeoUtils;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The layer group in the bottom right corner: each layer, once chosen, loads what the server has
 * for the camera's area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerGroupTest extends MainScreen {

    private static final int CELLS = 0;
    private static final int HEATMAP = 1;
    private static final int WIFI = 2;

    @Test
    public void cellTowersLoadForTheCameraWhileTheHeaderShowsLoading() throws Exception {
        upload("basestations/addset", ServerApiModel.BaseStationsSet.newBuilder()
                .addBaseStations(ServerApiModel.BaseStation.newBuilder().setMcc(255).setMnc(1)
                        .setLac(1234).setCellId(5678).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
                        .setLatitude(microDegrees(LATITUDE + 0.001))
                        .setLongitude(microDegrees(LONGITUDE + 0.001))
                        .setCoverageRadius(500))
                .build());
        open();
        moveCamera(LATITUDE, LONGITUDE, 15);
        ViewGroup group = openGroup();
        assertEquals(activity.getString(R.string.mobile_heatmap), headerText());

        group.findViewById(CELLS).performClick();

        assertEquals(activity.getString(R.string.mobile_cells), headerText());
        holdLoadingPast(2500);
        assertEquals(activity.getString(R.string.loading), headerText());
        idleUntil(() -> markerAt(LATITUDE + 0.001, LONGITUDE + 0.001));
        idleFor(2500);
        assertEquals("", headerText());
    }

    @Test
    public void wifiHotspotsLoadForTheCamera() throws Exception {
        upload("wifiaccesspoints/addset", ServerApiModel.WifiHotspotSet.newBuilder()
                .addHotspots(ServerApiModel.WifiHotspot.newBuilder().setBssid("00:11:22:33:44:55")
                        .setSsid("cafe").setFrequency(2412).setCapabilities("[WPA2-PSK-CCMP]")
                        .setLocation(new GeoLocation(LATITUDE - 0.001, LONGITUDE - 0.001).asProtocolMessage()))
                .build());
        open();
        moveCamera(LATITUDE, LONGITUDE, 15);

        openGroup().findViewById(WIFI).performClick();

        assertEquals(activity.getString(R.string.wifi), headerText());
        idleUntil(() -> markerAt(LATITUDE - 0.001, LONGITUDE - 0.001));
    }

    @Test
    public void coverageMapDrawsTheServersMeasurementsUnderTheCamera() throws Exception {
        MobileCell cell = MobileCell.createNewCell(1234, 5678, Operators.getOperator(255, 1),
                TelephonyManager.NETWORK_TYPE_LTE);
        ServerApiModel.SignalMeasurementsSet.Builder measurements = ServerApiModel.SignalMeasurementsSet.newBuilder();
        for (int i = -2; i <= 2; i++) {
            for (int j = -2; j <= 2; j++) {
                measurements.addMeasurements(new SignalStrengthMeasurement(cell,
                        new GeoLocation(LATITUDE + i * 0.0003, LONGITUDE + j * 0.0005), 31).asProtocolMessage());
            }
        }
        upload("signalstrengths/addset", measurements.build());
        Preferences.saveLastLayerType(application, LayerType.MOBILE_CELLS);
        open();
        moveCamera(LATITUDE, LONGITUDE, 14);

        openGroup().findViewById(HEATMAP).performClick();

        assertEquals(activity.getString(R.string.mobile_heatmap), headerText());
        double x = GeoUtils.longitudeToTile(LONGITUDE, 14);
        double y = GeoUtils.latitudeToTile(LATITUDE, 14);
        Bitmap tile = tile(map, (int) x, (int) y, 14);
        int measured = tile.getPixel((int) (x % 1 * 256), (int) (y % 1 * 256));
        assertTrue(Color.alpha(measured) > 0 && Color.green(measured) > Color.blue(measured));
        assertEquals(0, Color.alpha(tile.getPixel(0, 0)));
    }

    private ViewGroup openGroup() {
        ViewGroup group = activity.findViewById(R.id.right_buttons_group);
        cornerButton(group).performClick();
        idleFor(200);
        return group;
    }

    /**
     * The marker layers' loads end only after the main looper has run the tasks they post. This
     * runs the tasks posted up to the start of the load, then moves the clock on while the load
     * is still under way.
     */
    private void holdLoadingPast(long millis) throws InterruptedException {
        Layer layer = activity.layers.getCurrentLayer();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!layer.isLoading()) {
            assertTrue("no load started", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
        }
        LoadingStarts starts = new LoadingStarts();
        EventBus.register(starts);
        while (starts.count == 0) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        EventBus.unregister(starts);
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        idle();
    }

    public static class LoadingStarts {
        int count;

        @Subscribe
        public void onLoadingStarted(LoadingStartedEvent event) {
            count++;
        }
    }

    /** Asks the camera's tile of the shown overlay on another thread, as the map's renderer does. */
    private static Bitmap tile(GoogleMap map, int x, int y, int zoom) throws Exception {
        ExecutorService renderer = Executors.newSingleThreadExecutor();
        try {
            Future<Tile> loading = renderer.submit(
                    () -> map.getTileOverlays().get(0).getTileProvider().getTile(x, y, zoom));
            idleUntil(loading::isDone);
            byte[] png = loading.get().data;
            return BitmapFactory.decodeByteArray(png, 0, png.length);
        } finally {
            renderer.shutdown();
        }
    }

    /** Whether the map shows a marker at the position. */
    private boolean markerAt(double latitude, double longitude) {
        for (Marker marker : map.getMarkers()) {
            if (Math.abs(marker.getPosition().latitude - latitude) < 1e-6
                    && Math.abs(marker.getPosition().longitude - longitude) < 1e-6) {
                return true;
            }
        }
        return false;
    }

    private static int microDegrees(double degrees) {
        return (int) Math.round(degrees * 1_000_000);
    }

    private static void upload(String path, Message message) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://tracker-server.example:8000/api/v1/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            message.writeTo(out);
        }
        assertEquals(200, connection.getResponseCode());
    }
}
