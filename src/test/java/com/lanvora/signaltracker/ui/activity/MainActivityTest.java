/*
 * Before open, each test sets preferences, the server's minimum version, a location fix or denied
 * permissions. It then checks the dialogs, map, buttons and services the screen ends up with. The
 * outdated verdict is looked up in the platform fragment manager under the tag app_outdated.
 * Tracking counts as started when ForegroundLocationService is among the started services.
 * answerPermissionRequest plays the system dialog's part: it pauses the screen, lets time pass and
 * calls onRequestPermissionsResult directly.
 */
package com.lanvora.signaltracker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.service.ForegroundLocationService;
import com.lanvora.signaltracker.ui.MainScreen;
import com.lanvora.signaltracker.ui.Preferences;
import com.lanvora.signaltracker.ui.layer.LayerType;
import com.lanvora.signaltracker.ui.layer.wifi.WifiLayer;
import com.lanvora.signaltracker.ui.widget.CheckableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Opening the main screen: the version check, the location permission and the map's set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreen {

    @Test
    public void opensWithTheLastMapModeAndLayerAndCentresOnTheFirstFix() throws InterruptedException {
        Preferences.saveLastMapMode(application, MapMode.SATELLITE);
        Preferences.saveLastLayerType(application, LayerType.WIFI);
        // A minimum of 38 lets the client through, while the value 39 in the next tests marks it
        // outdated.
        server.minVersion = 38;
        giveFix(LATITUDE, LONGITUDE);

        open();
        finishAsyncTasks();

        assertNull(activity.getFragmentManager().findFragmentByTag("app_outdated"));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        // The groups number their buttons. In the left group 0 is satellite, and in the right
        // group 2 is Wi-Fi, so both saved choices show as checked.
        assertTrue(((CheckableImageView) activity.findViewById(R.id.left_buttons_group).findViewById(0)).isChecked());
        assertTrue(((CheckableImageView) activity.findViewById(R.id.right_buttons_group).findViewById(2)).isChecked());
        assertTrue(activity.layers.getCurrentLayer() instanceof WifiLayer);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(LATITUDE, camera.target.latitude, 1e-9);
        assertEquals(LONGITUDE, camera.target.longitude, 1e-9);
        // The first fix centres the camera at zoom 12.
        assertEquals(12, camera.zoom, 0);
    }

    @Test
    public void outdatedClientIsSentToTheStoreAndTheScreenCloses() throws InterruptedException {
        server.minVersion = 39;

        open();
        finishAsyncTasks();

        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("app_outdated")).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.outdated_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler, which both starts the store intent and
        // finishes the screen.
        idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanvora.signaltracker", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outdatedVerdictReachingAPausedScreenIsShownOnResume() throws InterruptedException {
        server.minVersion = 39;
        // Created and started but not resumed, so the outdated verdict arrives while the screen is
        // not in front and no dialog is added yet.
        controller = Robolectric.buildActivity(MainActivity.class).create().start();
        activity = controller.get();
        finishAsyncTasks();
        assertNull(activity.getFragmentManager().findFragmentByTag("app_outdated"));

        // Resuming brings up the dialog that was held back.
        controller.resume();
        idle();

        assertTrue(((DialogFragment) activity.getFragmentManager().findFragmentByTag("app_outdated"))
                .getDialog().isShowing());
    }

    @Test
    public void grantedPermissionStartsLocationTracking() {
        // Both location permissions start denied, so open has to ask for them.
        shadowOf(application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        assertFalse(trackingStarted());

        answerPermissionRequest(true);
        // The test expects the service to have started once the screen resumes after the grant.
        controller.resume();

        assertTrue(trackingStarted());
    }

    @Test
    public void refusedPermissionShowsWhyItIsNeeded() {
        shadowOf(application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        open();

        answerPermissionRequest(false);

        assertEquals(activity.getString(R.string.permission_not_granted), lastToast());
        assertFalse(trackingStarted());
        controller.resume();
    }

    /**
     * The permission dialog covers the screen for a few seconds; its answer reaches the screen
     * before it resumes.
     */
    private void answerPermissionRequest(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        controller.pause();
        idleFor(5000);
        if (grant) {
            // Granting in the shadow application first makes later permission checks agree with
            // the result passed in.
            shadowOf(application).grantPermissions(request.requestedPermissions);
        }
        // The results array holds two equal entries, one for each location permission.
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {result, result});
    }

    private boolean trackingStarted() {
        // Started services are recorded as intents, so the match is by the component's class name.
        for (Intent service : shadowOf(application).getAllStartedServices()) {
            if (service.getComponent().getClassName().equals(ForegroundLocationService.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
