/*
 * Each test may give the location manager a fix, then opens the screen and presses the my-location
 * button. It reads the outcome from the camera and from the button background's drawable level,
 * which indexes LocationButtonState. press always waits for async tasks to finish.
 * pressAndOpenSettings drives the dialog through to the settings screen and returns the pending
 * request, so the test can deliver a result for it.
 */
package com.lanvora.signaltracker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.ui.MainScreen;
import com.lanvora.signaltracker.ui.fragment.LocationButtonState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The my-location button: it moves the map to the fix, switching between the plane and the
 * isometric view, and asks for location to be turned on when it is off.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationButtonTest extends MainScreen {

    @Test
    public void movesToTheFixAndSwitchesBetweenPlaneAndIsometric() throws InterruptedException {
        giveFix(LATITUDE, LONGITUDE);
        open();
        // Starting a degree north of the fix makes the first press a visible move.
        moveCamera(LATITUDE + 1, LONGITUDE, 10);

        press();
        assertCameraOnFix(0);
        assertEquals(LocationButtonState.PLANE_ACTIVE, buttonState());

        // A second press on the same fix keeps the target and zoom and tilts the camera to 75
        // degrees. A third press returns it flat.
        press();
        assertCameraOnFix(75);
        assertEquals(LocationButtonState.ISOMETRIC_ACTIVE, buttonState());

        press();
        assertCameraOnFix(0);
        assertEquals(LocationButtonState.PLANE_ACTIVE, buttonState());
    }

    @Test
    public void withoutAFixTellsTheLocationIsUnknown() throws InterruptedException {
        open();

        press();

        assertEquals(activity.getString(R.string.current_location_unavailable), lastToast());
        // Without a fix, the button stays in its plain state, not an active one.
        assertEquals(LocationButtonState.PLANE, buttonState());
    }

    @Test
    public void locationOffAsksToTurnItOnInSettings() throws InterruptedException {
        giveFix(LATITUDE, LONGITUDE);
        // With both GPS and network providers off, pressing opens the dialog instead of moving the
        // camera.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        open();
        moveCamera(LATITUDE + 1, LONGITUDE, 10);

        ShadowActivity.IntentForResult settings = pressAndOpenSettings();
        // A cancelled result with location still off leaves the camera a degree north of the fix.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.turned_off_location_message), lastToast());
        assertEquals(LATITUDE + 1, map.getCameraPosition().target.latitude, 1e-9);

        settings = pressAndOpenSettings();
        // GPS comes on before the same cancelled result arrives, and this time the camera moves.
        // What decides the outcome is the provider state, not the result code.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        finishAsyncTasks();
        assertCameraOnFix(0);
        assertEquals(LocationButtonState.PLANE_ACTIVE, buttonState());
    }

    private void press() throws InterruptedException {
        activity.findViewById(R.id.current_location_button).performClick();
        finishAsyncTasks();
    }

    /**
     * Presses the button, checks the dialog that asks to turn location on and takes its positive
     * answer, which opens the location settings.
     */
    private ShadowActivity.IntentForResult pressAndOpenSettings() throws InterruptedException {
        press();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LocationSettingsDialog.TAG)).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.location_dialog_title), dialogTitle(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler run before the started activity is read.
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        return settings;
    }

    private static String dialogTitle(AlertDialog dialog) {
        // The title is looked up by AppCompat's id because the dialog is an androidx.appcompat
        // AlertDialog.
        View title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return ((android.widget.TextView) title).getText().toString();
    }

    private void assertCameraOnFix(float tilt) {
        CameraPosition camera = map.getCameraPosition();
        assertEquals(LATITUDE, camera.target.latitude, 1e-9);
        assertEquals(LONGITUDE, camera.target.longitude, 1e-9);
        // Every successful move is expected to end at zoom 18, whatever zoom the camera had
        // before.
        assertEquals(18, camera.zoom, 0);
        assertEquals(tilt, camera.tilt, 0);
    }

    private LocationButtonState buttonState() {
        // The background level doubles as the enum ordinal: level 0 is the first
        // LocationButtonState. A level past the last constant would throw.
        int level = activity.findViewById(R.id.current_location_button).getBackground().getLevel();
        return LocationButtonState.values()[level];
    }
}
