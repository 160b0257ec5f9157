package com.lanvora.signaltracker.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.fragment.ExtendedMapFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The set-up the main-screen job tests share: the stub server, a device with a SIM of operator
 * 255/01, location on and permitted (a fix only after {@link #giveFix}), and the main screen of
 * the real application opened through resume. A test changes the device before it calls
 * {@link #open()}.
 */
abstract class MainScreen {

    static final double LATITUDE = 49.9935;
    static final double LONGITUDE = 36.2304;

    static StubServer server;

    @Rule
    public final FreshProcess process = new FreshProcess();

    Application application;
    LocationManager locationManager;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    GoogleMap map;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(8000, 80, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpDevice() {
        server.clear();
        server.minVersion = 0;
        application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        TelephonyManager telephony = application.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkOperator("25501");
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

    void giveFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
    }

    void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        map = ((ExtendedMapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
        idle();
    }

    void moveCamera(double latitude, double longitude, float zoom) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(latitude, longitude), zoom, 0, 0)));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, without moving its clock, until the condition holds or 10 s of real
     * time have passed.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Waits until the AsyncTasks started so far have finished and delivered their results.
     * AsyncTask runs its tasks one at a time, so a task queued now runs after them.
     */
    static void finishAsyncTasks() throws InterruptedException {
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        idleUntil(last::isDone);
        idle();
    }

    /** The text of the header's message on show, or "" when the header is hidden. */
    String headerText() {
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

    /** The text of the last toast shown; the app's toasts are its own TextViews. */
    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static ImageButton cornerButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) group.getChildAt(i);
            }
        }
        throw new AssertionError("no corner button");
    }
}
