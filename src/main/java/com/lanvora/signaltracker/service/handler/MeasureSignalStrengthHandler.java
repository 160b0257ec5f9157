/*
 * Runs one signal-strength pass. The detector returns a measurement set, and each measurement is
 * saved to the cell database. The set's visible cells are then passed to the base class to be
 * located and given a coverage radius. A LocationUnavailableException thrown inside the try block
 * is logged and ends the pass.
 */
package com.lanvora.signaltracker.service.handler;

import android.content.Intent;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurementSet;
import com.lanvora.signaltracker.location.LocationUnavailableException;
import com.lanvora.signaltracker.service.ServiceAction;

import javax.inject.Inject;

public class MeasureSignalStrengthHandler extends BaseCellLocatingHandler {

    //===========================================================
    // Constructors
    //===========================================================

    @Inject
    MeasureSignalStrengthHandler() {
        // Empty
    }

    //===========================================================
    // Public
    //===========================================================

    @Override
    public void handleIntent(ServiceAction action, Intent intent) {
        try {
            SignalStrengthMeasurementSet measurementSet = cellDetector.measureSignalStrengths();

            // Measurements are stored before locating, so the base coverage update, which reads a
            // cell's stored measurements, already includes this pass's readings for any newly
            // located cell.
            for (SignalStrengthMeasurement measurement : measurementSet.getMeasurements()) {
                cellDatabase.storeMeasurement(measurement);
            }

            updateLocationAndCoverageForCells(measurementSet.getVisibleCells());
        }
        catch (LocationUnavailableException e) {
            // When the exception is raised partway through, measurements already stored stay in
            // the database, and the cells are not located.
            DebugLog.logException(e);
        }
    }

}
