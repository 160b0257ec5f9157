package com.lanvora.signaltracker.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.WithStubServer;
import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.ui.activity.MainActivity;
import com.lanvora.signaltracker.ui.fragment.ExtendedMapFragment;
import com.lanvora.signaltracker.ui.widget.ExpandableButtonsGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/**
 * The set-up the main-screen and layer tests share: the stub server, a device with a SIM of
 * operator 255/01, location on and permitted (a fix only after {@link #giveFix}), and the main
 * screen of the real application opened through resume, with the user's taps. A test changes the
 * device before it calls {@link #open()}.
 */
public abstract class MainScreen extends WithStubServer {

    protected static final double LATITUDE = 49.9935;
    protected static final double LONGITUDE = 36.2304;

    /** Feature buttons of the layer group, numbered in ControlsFragment's order. */
    protected static final int CELLS_BUTTON = 0;
    protected static final int HEATMAP_BUTTON = 1;
    protected static final int WIFI_BUTTON = 2;

    @Rule
    public final FreshProcess process = new FreshProcess();

    protected Application application;
    protected LocationManager locationManager;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected GoogleMap map;

    @Before
    public void setUpDevice() {
        application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        setSim("25501");
        locationManager = application.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void closeScreen() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * @param networkOperator the SIM's network operator, e.g. "25501" ("" while the radio is off),
     *                        or null for a phone without a SIM
     */
    protected void setSim(String networkOperator) {
        TelephonyManager telephony = application.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(networkOperator == null
                ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkOperator(networkOperator == null ? "" : networkOperator);
    }

    /** Switches airplane mode off; the SIM then names this network operator. */
    protected void leaveAirplaneMode(String networkOperator) {
        Settings.Global.putInt(application.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        setSim(networkOperator);
        application.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
        // The activity rechecks the SIM 1 s after the broadcast.
        idleFor(2000);
    }

    /**
     * Uploads measurements of the best signal (ASU 31) from a cell of operator 255/01 on a grid
     * around the place, from steps south-west to steps north-east of it.
     */
    protected static void uploadBestSignalAround(int steps, double latitudeStep, double longitudeStep)
            throws IOException {
        MobileCell cell = MobileCell.createNewCell(1234, 5678, Operators.getOperator(255, 1),
                TelephonyManager.NETWORK_TYPE_LTE);
        ServerApiModel.SignalMeasurementsSet.Builder set = ServerApiModel.SignalMeasurementsSet.newBuilder();
        for (int i = -steps; i <= steps; i++) {
            for (int j = -steps; j <= steps; j++) {
                set.addMeasurements(new SignalStrengthMeasurement(cell, new GeoLocation(
                        LATITUDE + i * latitudeStep, LONGITUDE + j * longitudeStep), 31).asProtocolMessage());
            }
        }
        upload("signalstrengths/addset", set.build());
    }

    protected void giveFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
    }

    protected void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        map = ((ExtendedMapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
        idle();
    }

    protected void moveCamera(double latitude, double longitude, float zoom) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(latitude, longitude), zoom, 0, 0)));
    }

    /** Opens the group of buttons in a bottom corner (R.id.left_buttons_group or right_buttons_group). */
    protected ExpandableButtonsGroup openGroup(int groupId) {
        ExpandableButtonsGroup group = activity.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ImageButton) {
                group.getChildAt(i).performClick();
                idleFor(200);
                return group;
            }
        }
        throw new AssertionError("no corner button");
    }

    /** Presses a layer's button in the layer group, the group left as it is. */
    protected void selectLayer(int button) {
        activity.findViewById(R.id.right_buttons_group).findViewById(button).performClick();
    }

    /** A single tap in the middle of the screen, where the map is. */
    protected void tapMap() {
        View window = activity.getWindow().getDecorView();
        float x = window.getWidth() / 2f;
        float y = window.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(1000);
    }

    /** The marker shown at this place, or null. */
    protected Marker markerAt(double latitude, double longitude) {
        for (Marker marker : map.getMarkers()) {
            if (Math.abs(marker.getPosition().latitude - latitude) < 1e-6
                    && Math.abs(marker.getPosition().longitude - longitude) < 1e-6) {
                return marker;
            }
        }
        return null;
    }

    /**
     * The decoded tile the shown overlay gives, asked on a thread of its own as the map's renderer
     * does, or null when the overlay gives none.
     */
    protected Bitmap tile(int x, int y, int zoom) throws Exception {
        TileProvider provider = map.getTileOverlays().get(0).getTileProvider();
        ExecutorService renderer = Executors.newSingleThreadExecutor();
        try {
            Future<Tile> loading = renderer.submit(() -> provider.getTile(x, y, zoom));
            idleUntil(loading::isDone);
            Tile tile = loading.get();
            return tile == null ? null : BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
        } finally {
            renderer.shutdown();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, without moving its clock, until the condition holds or 10 s of real
     * time have passed.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Runs the main looper, moving its clock on 100 ms at a time, until the condition holds or
     * 30 s of real time have passed, while the app's worker threads run.
     */
    protected static void passTimeUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the screen did not reach the expected state");
            }
            idleFor(100);
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the AsyncTasks started so far have finished and delivered their results.
     * AsyncTask runs its tasks one at a time, so a task queued now runs after them.
     */
    protected static void finishAsyncTasks() throws InterruptedException {
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        idleUntil(last::isDone);
        idle();
    }

    /** The text of the header's message on show, or "" when the header is hidden. */
    protected String headerText() {
        ViewGroup messages = (ViewGroup) activity.findViewById(R.id.description).getParent();
        if (messages.getVisibility() != View.VISIBLE) {
            return "";
        }
        for (int i = 0; i < messages.getChildCount(); i++) {
            View message = messages.getChildAt(i);
            if (message.getVisibility() == View.VISIBLE) {
                TextView text = message instanceof TextView ? (TextView) message
                        : message.findViewById(R.id.loadingText);
                return text.getText().toString();
            }
        }
        return "";
    }

    /** The text of the permanent toast, or null while none is shown. */
    protected String permanentToast() {
        TextView toast = activity.findViewById(R.id.permanentToast);
        return toast.isShown() ? toast.getText().toString() : null;
    }

    /** The text of the last toast shown; the app's toasts are its own TextViews. */
    protected static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
