/*
 * Runs a full data synchronization when its service action arrives, and logs a warning if
 * synchronizeAll returns false. The synchronizer is injected into a field, so the handler must
 * come from its factory or members injector before handleIntent is called. dispose has nothing to
 * release.
 */
package com.lanvora.signaltracker.service.handler;

import android.content.Intent;

import com.lanvora.baselib.service.IServiceIntentHandler;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.sync.DataSynchronizer;
import com.lanvora.signaltracker.service.ServiceAction;

import javax.inject.Inject;

public class UploadDataHandler implements IServiceIntentHandler<ServiceAction> {

    //===========================================================
    // Fields
    //===========================================================

    @Inject
    DataSynchronizer synchronizer;

    //===========================================================
    // Constructors
    //===========================================================

    @Inject
    UploadDataHandler() {
        // Empty      
    }

    //===========================================================
    // Public
    //===========================================================

    @Override
    public void handleIntent(ServiceAction action, Intent intent) {
        // A false result is only logged. Nothing is retried or rethrown, so the caller sees no
        // failure.
        if (!synchronizer.synchronizeAll()) {
            DebugLog.w("synchronization failed");
        }
    }

    @Override
    public void dispose() {
        // Empty
    }
}
