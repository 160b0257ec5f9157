/*
 * Base for providers that list observed cells, holding the TelephonyManager they query; create
 * always returns a JellyBeanMR1CellsInfoProvider.
 */
package com.lanvora.signaltracker.data.collection.telephony;

import android.telephony.TelephonyManager;

import java.util.List;

public abstract class NeighboringCellsInfoProvider {
    private final TelephonyManager telephonyManager;

    protected NeighboringCellsInfoProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    public abstract List<Cell> getNeighboringCellsInfo();

    protected TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }
    
    protected boolean isNetworkAvailable() {
        // NETWORK_TYPE_UNKNOWN is treated as no cell connection, and both subclasses then return
        // an empty list.
        return telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    public static NeighboringCellsInfoProvider create(TelephonyManager telephonyManager) {
        return new JellyBeanMR1CellsInfoProvider(telephonyManager);
    }
}
