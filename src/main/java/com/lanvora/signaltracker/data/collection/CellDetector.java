/*
 * Turns the cells reported by the telephony layer into MobileCell records by looking each one up
 * in the cell database, keyed by LAC, cell id, current operator and network type. getVisibleCells
 * returns just those records. measureSignalStrengths also pairs each record with the cell's
 * reported signal strength and a location, using the device's current location when a cell reports
 * none. Both methods return empty results when the current operator is the unknown operator. Cells
 * and measurements are built from one list in one order, so index i in one list matches index i in
 * the other.
 */
package com.lanvora.signaltracker.data.collection;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.collection.telephony.Cell;
import com.lanvora.signaltracker.data.collection.telephony.NeighboringCellsInfoProvider;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.location.ILocationProvider;
import com.lanvora.signaltracker.location.LocationUnavailableException;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.operator.Operators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Detects visible mobile cells.
 *
 */
public class CellDetector implements ICellDetector {

    /**
     * Used both to resolve the current operator and to reach the TelephonyManager for the network
     * type.
     */
    private final Context context;
    /**
     * Created once per detector from the system TelephonyManager, then reused for every query.
     */
    private final NeighboringCellsInfoProvider neighbouringCellsProvider;

    private final ILocationProvider locationProvider;
    private final ICellDatabase cellDatabase;

    @Inject
    CellDetector(ICellDatabase cellDatabase, ILocationProvider locationProvider, Context context){
        this.cellDatabase = cellDatabase;
        this.locationProvider = locationProvider;
        this.context = context;
        // A fresh system-service lookup is done here and again in obtainMobileCells; only this one
        // is kept.
        neighbouringCellsProvider = NeighboringCellsInfoProvider.create((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public List<MobileCell> getVisibleCells() {
        MobileOperator operator = Operators.getCurrentOperator(context);
        // Without a known operator there is no key for the database lookup, so an empty list is
        // returned before the telephony layer is queried.
        if (Operators.UNKNOWN_OPERATOR.equals(operator)) {
            DebugLog.i("current MobileOperator is unknown");
            return Collections.emptyList();
        }
        List<Cell> possiblyNeighbouringCellsInfo = neighbouringCellsProvider.getNeighboringCellsInfo();
        return obtainMobileCells(operator, possiblyNeighbouringCellsInfo);
    }

    /**
     * Keeps the input order one for one, so the result can be matched by index against the raw
     * Cell list.
     */
    private List<MobileCell> obtainMobileCells(MobileOperator operator, List<Cell> possiblyNeighbouringCellsInfo) {
        List<MobileCell> visibleCells = new ArrayList<MobileCell>(possiblyNeighbouringCellsInfo.size());
        // The network type is read once per call and applied to every cell, so all cells in one
        // pass share the same type.
        int networkType = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        for (Cell cellInfo : possiblyNeighbouringCellsInfo) {
            visibleCells.add(cellDatabase.getCell(cellInfo.getLac(), cellInfo.getCellId(), operator, networkType));
        }
        return visibleCells;
    }

    @Override
    public SignalStrengthMeasurementSet measureSignalStrengths() throws LocationUnavailableException {
        // The location is fetched before the operator check, so LocationUnavailableException
        // reaches the caller even when the operator is unknown.
        GeoLocation currentLocation = locationProvider.getCurrentLocation();
        MobileOperator operator = Operators.getCurrentOperator(context);

        if (Operators.UNKNOWN_OPERATOR.equals(operator)) {
            DebugLog.i("current MobileOperator is unknown");
            return new SignalStrengthMeasurementSet(Collections.<MobileCell>emptyList(), Collections.<SignalStrengthMeasurement>emptyList());
        }

        // The same list feeds obtainMobileCells and the loop below, which keeps
        // visibleCells.get(i) aligned with neighboringCellsInfo.get(i).
        List<Cell> neighboringCellsInfo = neighbouringCellsProvider.getNeighboringCellsInfo();
        List<MobileCell> visibleCells = obtainMobileCells(operator, neighboringCellsInfo);

        List<SignalStrengthMeasurement> measurements = new ArrayList<SignalStrengthMeasurement>(neighboringCellsInfo.size());
        for (int i=0; i<neighboringCellsInfo.size(); i++) {
            Cell cellInfo = neighboringCellsInfo.get(i);
            MobileCell visibleCell = visibleCells.get(i);
            int signalStrength = cellInfo.getSignalStrength();
            // A per-cell location wins; otherwise the single location taken at the start of the
            // call is used.
            GeoLocation location = (cellInfo.getLocation()==null)?currentLocation:cellInfo.getLocation();
            measurements.add(new SignalStrengthMeasurement(visibleCell, location, signalStrength));
        }
        return new SignalStrengthMeasurementSet(visibleCells, measurements);
    }
}
