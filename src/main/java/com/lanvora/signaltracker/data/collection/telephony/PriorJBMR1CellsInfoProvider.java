/*
 * Lists cells from the single current cell location and a SignalMeter reading, choosing the method
 * by network type. getNeighboringCellsInfo returns an empty list when the network is unknown. It
 * reads CDMA-family and LTE types through the CDMA location, and UMTS, HSPA, GPRS and EDGE types
 * through the GSM location. Each path asks the meter for ASU, which may block until the first
 * signal callback arrives, and passes it to Cell.validateAndGet. An unknown strength converts to
 * ASU 0 and so gives no cell. At most one cell is returned.
 */
package com.lanvora.signaltracker.data.collection.telephony;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.lanvora.baselib.util.debug.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
/**
 * Provides neighboring cells info based on the current cell location and signal meter.
 */
final class PriorJBMR1CellsInfoProvider extends NeighboringCellsInfoProvider {
    private final ISignalMeter signalMeter;

    PriorJBMR1CellsInfoProvider(TelephonyManager tm) {
        super(tm);
        DebugLog.logMethod();
        // The meter registers its listener on the main looper right away; the first getAsu call
        // waits up to 5000 ms for a reading.
        signalMeter = new SignalMeter(tm);
    }

    @Override
    public List<Cell> getNeighboringCellsInfo() {
        if (!isNetworkAvailable()) {
            DebugLog.w("No cell connection");
            return Collections.emptyList();
        }

        final List<Cell> cellInfos;

        // Any network type not listed, such as NETWORK_TYPE_1xRTT, falls to the default and gives
        // an empty list.
        switch (getTelephonyManager().getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                cellInfos = getCdmaCells();
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                cellInfos = getActiveCellInList();
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                cellInfos = getActiveAndNeighbouringCells();
                break;
            default:
                DebugLog.i("the network type is not supported");
                cellInfos = Collections.emptyList();
                break;
        }

        return cellInfos;
    }

    /**
     * Only the active cell is ever added. The getAllCellInfo result only decides, when no active
     * cell exists, between a new mutable list and the immutable empty list.
     */
    private List<Cell> getActiveAndNeighbouringCells() {
        final List<Cell> visibleCells;
        final Cell activeCell = getActiveCell();
        final List<CellInfo> cellInfoList = getTelephonyManager().getAllCellInfo();
        if ((cellInfoList != null && !cellInfoList.isEmpty()) || activeCell != null) {
            visibleCells = new ArrayList<Cell>();
            if (activeCell != null) {
                visibleCells.add(activeCell);
            }
        }
        else {
            visibleCells = Collections.emptyList();
        }
        return visibleCells;
    }

    /**
     * Returns at most one cell. The list is empty below Eclair, when no CDMA location is reported,
     * when validation fails, or when the strength is unavailable.
     */
    private List<Cell> getCdmaCells() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            return Collections.emptyList();
        }

        final CellLocation location = getTelephonyManager().getCellLocation();
        // The switch routes CDMA-family network types and LTE here; an LTE phone on a GSM network
        // reports a GsmCellLocation, which gives no cell here.
        if (location instanceof CdmaCellLocation) {
            ArrayList<Cell> cells = new ArrayList<Cell>(1);
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
            final int baseStationId = cdmaCellLocation.getBaseStationId();
            final int networkId = cdmaCellLocation.getNetworkId();

            try {
                // The network id goes into the area code and the base station id into the cell id,
                // matching the mapping used for CellInfoCdma.
                Cell cell = Cell.validateAndGet(networkId, baseStationId, signalMeter.getAsu());
                if (cell != null) {
                    cells.add(cell);
                }
                return cells;
            } catch (SignalStrengthUnavailableException e) {
                DebugLog.logException(e);
                return Collections.emptyList();
            }
        }

        return Collections.emptyList();
    }

    private List<Cell> getActiveCellInList() {
        Cell activeCell = getActiveCell();
        if (activeCell == null) {
            return Collections.emptyList();
        }

        List<Cell> result = new ArrayList<Cell>(1);
        result.add(activeCell);
        return result;
    }


    /**
     * Returns null when there is no location, when the reading is unavailable, or when validation
     * fails. Callers reach it only for UMTS, HSPA, GPRS and EDGE types, where the location is read
     * as a GsmCellLocation.
     */
    private Cell getActiveCell() {
        final CellLocation location = getTelephonyManager().getCellLocation();
        if (location == null) {
            return null;
        }
        GsmCellLocation gsmLocation = (GsmCellLocation) location;
        final int cellId = gsmLocation.getCid();
        final int lac = gsmLocation.getLac();

        try {
            return Cell.validateAndGet(lac, cellId, signalMeter.getAsu());
        } catch (SignalStrengthUnavailableException e) {
            DebugLog.logException(e);
            return null;
        }
    }
}
