/*
 * Holds the result of one measurement pass: the detected cells and their measurements, stored as
 * given without copying. CellDetector fills both lists from one source list, in matching order.
 */
package com.lanvora.signaltracker.data.collection;

import com.lanvora.signaltracker.data.model.MobileCell;

import java.util.ArrayList;
import java.util.List;

public class SignalStrengthMeasurementSet {

    private List<MobileCell> visibleCells;
    private List<SignalStrengthMeasurement> measurements;

    public SignalStrengthMeasurementSet(List<MobileCell> visibleCells, List<SignalStrengthMeasurement> measurements) {
        this.visibleCells = visibleCells;
        this.measurements = measurements;
    }

    public List<MobileCell> getVisibleCells() {
        return visibleCells;
    }

    /**
     * Builds a new list on each call with the cells whose hasLocation is false, in their original
     * order.
     */
    public List<MobileCell> getVisibleCellsWithoutLocation() {
        List<MobileCell> visibleCellsWithoutLocation = new ArrayList<MobileCell>();
        for(MobileCell c : visibleCells) {
            if(!c.hasLocation()) {
                visibleCellsWithoutLocation.add(c);
            }
        }
        return visibleCellsWithoutLocation;
    }

    public List<SignalStrengthMeasurement> getMeasurements() {
        return measurements;
    }

}
