/*
 * Shows a one-button alert telling the user the application is outdated. Pressing OK builds a
 * market URI for this app's own package and tries to open it in a store app, then finishes the
 * hosting activity whether or not that launch worked.
 */
package com.lanvora.signaltracker.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.R;

/**
 * A fragment, which shows notification about the outdated application
 */
public class AppOutdatedDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.outdated_dialog_title))
                .setMessage(getString(R.string.outdated_dialog_message))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Create the intent for opening URL in native Google Play application
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(getMarketUri());

                        try {
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // When no installed app handles the market scheme, the failure is only
                            // logged and the flow continues to finish the activity.
                            DebugLog.logException(e);
                        }

                        // Runs after both the successful and the failed launch, so the user always
                        // leaves the outdated activity once OK is pressed.
                        getActivity().finish();
                    }
                })
                .create();
    }

    private Uri getMarketUri() {
        return new Uri.Builder()
                .scheme("market")
                .encodedAuthority("details")
                .appendQueryParameter("id", getActivity().getPackageName())
                .build();
    }

}
