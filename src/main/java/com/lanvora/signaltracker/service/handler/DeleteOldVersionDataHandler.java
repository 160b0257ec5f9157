/*
 * Handles its service action by deleting the database named "signal_tracker.db" through the
 * context given to the constructor, ignoring both the action and the intent. dispose sets that
 * context to null, so a later handleIntent would pass null to deleteDatabase.
 */
package com.lanvora.signaltracker.service.handler;

import android.content.Context;
import android.content.Intent;

import cb.databaselib.Database;

import com.lanvora.baselib.service.IServiceIntentHandler;
import com.lanvora.signaltracker.service.ServiceAction;

public class DeleteOldVersionDataHandler implements IServiceIntentHandler<ServiceAction> {

    private Context context;

    public DeleteOldVersionDataHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleIntent(ServiceAction action, Intent intent) {
        Database.deleteDatabase(context, "signal_tracker.db");
    }

    @Override
    public void dispose() {
        this.context = null;

    }
}
