/*
 * Base for service handlers that find locations for mobile cells that lack one. Subclasses pass a
 * list of cells to updateLocationAndCoverageForCells. For each cell with no location, that method
 * asks the injected CellLocator for a position. When one is found, it sets the position on the
 * cell, widens the coverage radius from every stored signal measurement of that cell, and persists
 * the cell. All newly located cells are then announced in a single CellLocationUpdatedEvent. The
 * three dependencies are injected into fields, so an instance is usable only after its factory or
 * members injector has filled them.
 */
package com.lanvora.signaltracker.service.handler;

import com.lanvora.baselib.service.IServiceIntentHandler;
import com.lanvora.signaltracker.data.collection.CellLocator;
import com.lanvora.signaltracker.data.collection.ICellDatabase;
import com.lanvora.signaltracker.data.collection.ICellDetector;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.event.CellLocationUpdatedEvent;
import com.lanvora.signaltracker.service.ServiceAction;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseCellLocatingHandler implements IServiceIntentHandler<ServiceAction> {

    //===========================================================
    // Fields
    //===========================================================

    @Inject
    ICellDatabase cellDatabase;

    /**
     * Read by the subclasses in this package to get the visible cells or a measurement set, not by
     * the base logic itself.
     */
    @Inject
    ICellDetector cellDetector;

    @Inject
    CellLocator cellLocator;

    //===========================================================
    // Constructors
    //===========================================================

    protected BaseCellLocatingHandler() {
        // make this class inherited-only
    }

    //===========================================================
    // Public 
    //===========================================================

    @Override
    public void dispose() {
        // Empty      
    }

    //===========================================================
    // Methods
    //===========================================================

    protected void updateLocationAndCoverageForCells(List<MobileCell> cells) {
        // Collects only cells that gain a location during this call. Cells that are already
        // located are skipped, and cells the locator returns null for are left unchanged.
        List<MobileCell> locatedCells = new ArrayList<>();

        for (MobileCell cell : cells) {
            if (!cell.hasLocation()) {
                GeoLocation location = cellLocator.getCellLocation(cell);

                if (location != null) {
                    // The helper changes and returns the same object, so the caller's list also
                    // sees the new location.
                    locatedCells.add(updateCellLocationAndCoverage(cell, location));
                }
            }
        }

        // Prevents an empty event. For example, three cells that all already have locations leave
        // this list empty, and no event is posted.
        if (!locatedCells.isEmpty()) {
            new CellLocationUpdatedEvent(locatedCells).submit();
        }
    }

    private MobileCell updateCellLocationAndCoverage(MobileCell cell, GeoLocation cellLocation) {
        cell.updateLocation(cellLocation);
        // Reads back every measurement stored for this cell, including any that a caller saved
        // before this call.
        List<SignalStrengthMeasurement> measurements = cellDatabase.getSignalStrengthMeasurementsOfCell(cell);

        // An empty measurement list skips the loop, so the cell is stored with only its new
        // location.
        for (SignalStrengthMeasurement measurement : measurements) {
            cell.updateCoverageRadius(measurement.getLocation());
        }

        // Stores the cell once, after all radius updates, so the database row holds both the
        // location and the final coverage.
        cellDatabase.store(cell);
        return cell;
    }
}
