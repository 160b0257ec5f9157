/*
 * Resolves a cell's location through the injected content client. A NetworkException is logged and
 * turned into null, so CellLocator moves on. Its priority of 1 places it after the Google
 * provider.
 */
package com.lanvora.signaltracker.data.collection;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.network.IContentClient;

import javax.inject.Inject;

public class ServerCellLocationProvider implements ICellLocationProvider {
    public static final int PROVIDER_PRIORITY = 1;

    /**
     * Field-injected, so it must be set by the members injector before getCellLocation is called.
     */
    @Inject
    IContentClient contentClient;

    @Inject
    ServerCellLocationProvider() {
    }

    @Override
    public GeoLocation getCellLocation(MobileCell mobileCell) {
        try {
            return contentClient.obtainCellLocation(mobileCell);
        } catch (NetworkException e) {
            DebugLog.logException(e);
            return null;
        }
    }
}
