package com.lanvora.signaltracker.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanvora.baselib.util.ui.Settings;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.analytics.LocationSettingsDialogResultEvent;

/**
 * A modal dialog that is prompted when the user tries to perform an action that requires enabled
 * location (e.g. user may want to scroll map to his current location). It contains explanatory text
 * and allows to navigate to location in settings if user confirms.
 */
public class LocationSettingsDialog extends DialogFragment {

    public static final String TAG = "LOCATION_SETTINGS_DIALOG";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is rebuilt here on each creation, so it survives activity recreation through
        // the DialogFragment.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.location_dialog_title)
                .setMessage(R.string.location_dialog_message)
                .setPositiveButton(R.string.positive_location_dialog_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The settings screen is started from the activity, so its result
                                // arrives in MainActivity.onActivityResult under this request
                                // code. There the enabled or disabled outcome is recorded.
                                Settings.startLocationPreferencesForResult(getActivity(),
                                        MainActivity.LOCATION_SETTINGS_REQUEST_CODE);
                            }
                        })
                .setNegativeButton(R.string.negative_location_dialog_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the refusal is recorded here; the outcome of the positive
                                // path is known only after the user returns from settings.
                                new LocationSettingsDialogResultEvent(
                                        LocationSettingsDialogResultEvent.Outcome.IGNORED).submit();
                                dismiss();
                            }
                        })
                .create();
    }
}
