package com.lanvora.signaltracker.ui.layer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.protobuf.Message;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.activity.MainActivity;
import com.lanvora.signaltracker.ui.fragment.ExtendedMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

/**
 * The main screen as the layer tests meet it: the real application and MainActivity on a device
 * with the given SIM, the GoogleMap of its map fragment, and the user's taps. Data is seeded by
 * uploading to the stub server, which the test starts.
 */
final class MapScreen {

    static final double LATITUDE = 49.9935;
    static final double LONGITUDE = 36.2304;

    /** Feature buttons of the layer group, numbered in ControlsFragment's order. */
    static final int CELLS_BUTTON = 0;
    static final int WIFI_BUTTON = 2;

    final Application application = RuntimeEnvironment.getApplication();
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final GoogleMap map;

    /**
     * @param networkOperator the SIM's network operator, e.g. "25501" ("" while the radio is off),
     *                        or null for a phone without a SIM
     */
    MapScreen(String networkOperator) {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        setSim(networkOperator);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        map = ((ExtendedMapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    void setSim(String networkOperator) {
        TelephonyManager telephony = application.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(networkOperator == null
                ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkOperator(networkOperator == null ? "" : networkOperator);
    }

    void close() {
        controller.pause().stop().destroy();
    }

    void selectLayer(int button) {
        ViewGroup layers = activity.findViewById(R.id.right_buttons_group);
        layers.findViewById(button).performClick();
    }

    void moveCamera(double latitude, double longitude, float zoom) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(latitude, longitude), zoom, 0, 0)));
    }

    /** A single tap in the middle of the screen, where the map is. */
    void tapMap() {
        View window = activity.getWindow().getDecorView();
        float x = window.getWidth() / 2f;
        float y = window.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(Duration.ofSeconds(1));
    }

    /** The marker shown at this place, or null. */
    Marker markerAt(double latitude, double longitude) {
        for (Marker marker : map.getMarkers()) {
            if (Math.abs(marker.getPosition().latitude - latitude) < 1e-6
                    && Math.abs(marker.getPosition().longitude - longitude) < 1e-6) {
                return marker;
            }
        }
        return null;
    }

    /** The text of the permanent toast, or null while none is shown. */
    String permanentToast() {
        TextView toast = activity.findViewById(R.id.permanentToast);
        return toast.isShown() ? toast.getText().toString() : null;
    }

    void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the condition holds, while the app's worker threads run. */
    void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the screen did not reach the expected state");
            }
            idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the call on a thread of its own, as the map renderer asks for tiles. */
    <T> T onMapThread(Callable<T> call) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = thread.submit(call);
            idleUntil(result::isDone);
            return result.get();
        } finally {
            thread.shutdown();
        }
    }

    /** Posts a protobuf set to an upload endpoint of the content server, e.g. "basestations/addset". */
    static void upload(String endpoint, Message set) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://tracker-server.example:8000/api/v1/" + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            set.writeTo(out);
        }
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("upload refused: " + connection.getResponseCode());
        }
    }
}
