/*
 * Runs the full application once against the stub server and saves what it shows, in an order each
 * step relies on. The server starts first and receives the measurements before the activity
 * exists. The SIM, permissions and location fix are set before MainActivity is built, and the
 * camera is placed before the tile is requested. The tile is fetched on a separate executor thread
 * while the test thread, which owns Robolectric's main looper, keeps idling it. The window and
 * tile are written out only after the tile arrives and a further idle.
 */
package com.lanvora.signaltracker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.ui.Preferences;
import com.lanvora.signaltracker.ui.activity.MainActivity;
import com.lanvora.signaltracker.ui.fragment.ExtendedMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stubserver.StubServer;

/**
 * The start (README, "Start"): plays the host's part and no more. It runs the stub server with
 * uploaded measurements, gives the device a SIM, a location fix and the location permission, lets
 * Robolectric create the real SignalFinderApplication from the manifest and launch MainActivity
 * through resume, sets the camera over the measured area, and runs the main looper while the map
 * asks the shown layer for its tile. It writes target/main-window.png and target/heatmap-tile.png
 * and prints the header's text and the layer shown. Not part of `mvn -B test`: its name is no
 * test's name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Centre of the camera, of the location fix and of the uploaded grid of measurements.
     */
    private static final double LATITUDE = 49.9866;
    private static final double LONGITUDE = 36.2219;
    private static final int ZOOM = 14;

    @Test
    public void start() throws Exception {
        // Port 8000 is the one that the upload URL in uploadMeasurements names.
        StubServer server = StubServer.start(8000, 80, 0);
        try {
            Application application = RuntimeEnvironment.getApplication();
            uploadMeasurements();
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            TelephonyManager telephony = application.getSystemService(TelephonyManager.class);
            shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
            shadowOf(telephony).setNetworkOperator("25501");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(LATITUDE);
            fix.setLongitude(LONGITUDE);
            fix.setTime(System.currentTimeMillis());
            shadowOf(application.getSystemService(LocationManager.class)).simulateLocation(fix);

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            GoogleMap map = ((ExtendedMapFragment) activity.getFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(LATITUDE, LONGITUDE), ZOOM, 0, 0)));

            // Converts the camera centre to Web Mercator tile coordinates at zoom 14, where n =
            // 2^14 = 16384 tiles span each axis; x grows eastward from -180° and y grows southward
            // from the top edge of the projection.
            int n = 1 << ZOOM;
            int x = (int) ((LONGITUDE + 180) / 360 * n);
            double latitude = Math.toRadians(LATITUDE);
            int y = (int) ((1 - Math.log(Math.tan(latitude) + 1 / Math.cos(latitude)) / Math.PI) / 2 * n);
            ExecutorService mapThread = Executors.newSingleThreadExecutor();
            Future<Tile> loading = mapThread.submit(
                    () -> map.getTileOverlays().get(0).getTileProvider().getTile(x, y, ZOOM));
            // A blocking get() here would stall the main looper and any main-thread work the
            // provider waits on. Each pass advances the looper clock by 100 ms and sleeps 20 ms of
            // real time.
            while (!loading.isDone()) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(20);
            }
            Tile tile = loading.get();
            mapThread.shutdown();
            // Three more simulated seconds let work posted after the tile arrived run before the
            // window is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

            try (FileOutputStream out = new FileOutputStream("target/heatmap-tile.png")) {
                out.write(tile.data);
            }
            View window = activity.getWindow().getDecorView();
            // Needs the decor view to be laid out, because a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-window.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Layer shown: " + Preferences.getLastLayerType(activity));
            System.out.println("Header: " + visibleText(activity.findViewById(R.id.header)));
            System.out.println("Wrote target/main-window.png and target/heatmap-tile.png (tile "
                    + x + "," + y + " at zoom " + ZOOM + ")");
        } finally {
            // Stopped even on failure so that its fixed port is not left bound.
            server.stop();
        }
    }

    /**
     * Builds a 31 by 31 grid of 961 measurements of one LTE cell, spaced 0.0002° in latitude and
     * 0.0003° in longitude around the centre. It posts them as one protobuf set, and any reply
     * other than 200 aborts the start.
     */
    private static void uploadMeasurements() throws Exception {
        MobileCell cell = MobileCell.createNewCell(1234, 5678, Operators.getOperator(255, 1),
                TelephonyManager.NETWORK_TYPE_LTE);
        ServerApiModel.SignalMeasurementsSet.Builder set = ServerApiModel.SignalMeasurementsSet.newBuilder();
        for (int i = -15; i <= 15; i++) {
            for (int j = -15; j <= 15; j++) {
                // Java's % keeps the dividend's sign, so the remainder lies in -30..30, abs gives
                // 0..30 and the ASU ends in 1..31; for i = j = -15 the sum -150 leaves -26, giving
                // ASU 27.
                int asu = 1 + Math.abs((i * 7 + j * 3) % 31);
                set.addMeasurements(new SignalStrengthMeasurement(cell,
                        new GeoLocation(LATITUDE + i * 0.0002, LONGITUDE + j * 0.0003), asu).asProtocolMessage());
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "https://tracker-server.example:8000/api/v1/signalstrengths/addset").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            set.build().writeTo(out);
        }
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("upload refused: " + connection.getResponseCode());
        }
    }

    /**
     * Collects the text shown under a view, depth first. A view that is not VISIBLE yields nothing
     * for itself or its children. A TextView yields its own text without looking deeper, and a
     * group joins its children's non-empty texts with " | ". Any other view yields an empty
     * string.
     */
    private static String visibleText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = visibleText(group.getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return text.toString();
    }
}
