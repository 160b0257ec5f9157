/*
 * Builds the list of cells the phone currently observes from TelephonyManager.getAllCellInfo.
 * getNeighboringCellsInfo returns an empty list when the network type is unknown or the platform
 * returns null. Otherwise it maps each CellInfo through extractVisibleCell, which picks a
 * converter by radio type. Each converter reads the identity and ASU level and passes them to
 * Cell.validateAndGet. Entries that fail validation or have an unrecognized type are dropped, so
 * the list holds only valid cells. Only CDMA cells get a location, taken from the base station
 * coordinates.
 */
package com.lanvora.signaltracker.data.collection.telephony;

import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.overlay.util.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class JellyBeanMR1CellsInfoProvider extends NeighboringCellsInfoProvider {

    JellyBeanMR1CellsInfoProvider(TelephonyManager tm) {
        super(tm);
        DebugLog.logMethod();
    }

    @Override
    public List<Cell> getNeighboringCellsInfo() {
        if (!isNetworkAvailable()) {
            DebugLog.w("No cell connection");
            return Collections.emptyList();
        }

        List<Cell> cells = new ArrayList<Cell>();

        // getAllCellInfo reports the serving cell as well as any neighbours, each as a CellInfo
        // subtype.
        List<CellInfo> cellInfoList = getTelephonyManager().getAllCellInfo();
        if (cellInfoList == null) {
            //getAllCellInfo() may return null
            cellInfoList = Collections.emptyList();
        }

        for (CellInfo cellInfo : cellInfoList) {
            // A null result means the entry was unrecognized or failed validation; it is skipped
            // rather than ending the loop.
            Cell visibleCell = extractVisibleCell(cellInfo);
            if (visibleCell != null) {
                cells.add(visibleCell);
            }
        }

        return cells;
    }

    private Cell extractVisibleCell(CellInfo cellInfo) {
        final Cell visibleCell;

        if (cellInfo instanceof CellInfoCdma) {
            visibleCell = fromCellInfoCdma(cellInfo);
        } else if (cellInfo instanceof CellInfoGsm) {
            visibleCell = fromCellInfoGsm(cellInfo);
        } else if (cellInfo instanceof CellInfoLte) {
            visibleCell = fromCellInfoLte(cellInfo);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && cellInfo instanceof CellInfoWcdma) {
                visibleCell = fromCellInfoWcdma(cellInfo);
        } else {
            DebugLog.i("passed CellInfo is unrecognized: " + cellInfo.getClass().getName());
            visibleCell = null;
        }

        return visibleCell;
    }

    private Cell fromCellInfoCdma(CellInfo cellInfo) {
        final CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;

        final int signalStrength = cellInfoCdma.getCellSignalStrength().getAsuLevel();
        final CellIdentityCdma identity = cellInfoCdma.getCellIdentity();
        // CDMA has no cell id or area code, so the base station id serves as the cell id and the
        // network id as the area code.
        final int cellId = identity.getBasestationId();
        final int lac = identity.getNetworkId();

        final Cell cell = Cell.validateAndGet(lac, cellId, signalStrength);

        // Coordinates are read even when validation failed, but are applied only to a non-null
        // cell. At 180 degrees, 2,592,000 quarter arc-seconds times 625 is 1,620,000,000, still
        // inside int range, and multiplying before dividing keeps sub-degree precision.
        int latitude = identity.getLatitude();
        int longitude = identity.getLongitude();

        // Integer.MAX_VALUE means the coordinate is unknown
        if (cell != null
                && latitude != Integer.MAX_VALUE
                && longitude != Integer.MAX_VALUE) {
            // The platform gives quarter arc-seconds, 14400 to a degree; toLocation takes
            // micro-degrees, 10^6 / 14400 = 625 / 9 to a quarter arc-second.
            GeoLocation cellLocation = GeoUtils.toLocation(latitude * 625 / 9, longitude * 625 / 9);
            cell.setLocation(cellLocation);
        }

        return cell;
    }

    private Cell fromCellInfoGsm(CellInfo cellInfo) {
        final CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
        
        final int signalStrength = cellInfoGsm.getCellSignalStrength().getAsuLevel();
        final CellIdentityGsm identity = cellInfoGsm.getCellIdentity();
        final int cellId = identity.getCid();
        final int lac = identity.getLac();

        return Cell.validateAndGet(lac, cellId, signalStrength);
    }

    private Cell fromCellInfoLte(CellInfo cellInfo) {
        final CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

        final int signalStrength = cellInfoLte.getCellSignalStrength().getAsuLevel();
        final CellIdentityLte identity = cellInfoLte.getCellIdentity();
        // LTE reports a cell identity and a tracking area code, stored in the cell id and area
        // code fields.
        final int cellId = identity.getCi();
        final int lac = identity.getTac();

        return Cell.validateAndGet(lac, cellId, signalStrength);
    }

    private Cell fromCellInfoWcdma(CellInfo cellInfo) {
        final CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;

        final int signalStrength = cellInfoWcdma.getCellSignalStrength().getAsuLevel();
        final CellIdentityWcdma identityWcdma = cellInfoWcdma.getCellIdentity();
        final int cellId = identityWcdma.getCid();
        final int lac = identityWcdma.getLac();

        return Cell.validateAndGet(lac, cellId, signalStrength);
    }
}
