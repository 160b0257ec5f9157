/*
 * Runs a cell scan. It gets the currently visible cells from the detector and lets the base class
 * locate and store any that lack a location. It then removes the cells that are still unlocated
 * and posts the rest as a CellScanResultsEvent.
 */
package com.lanvora.signaltracker.service.handler;

import android.content.Intent;

import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.event.CellScanResultsEvent;
import com.lanvora.signaltracker.service.ServiceAction;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class LocateCurrentCellsHandler extends BaseCellLocatingHandler {

    //===========================================================
    // Constructors
    //===========================================================

    @Inject
    LocateCurrentCellsHandler() {
        // Empty
    }

    //===========================================================
    // Public
    //===========================================================

    @Override
    public void handleIntent(ServiceAction action, Intent intent) {
        List<MobileCell> visibleCells = cellDetector.getVisibleCells();
        updateLocationAndCoverageForCells(visibleCells);
        // Filtering runs after locating, so cells located in this same pass are kept. For example,
        // four visible cells with one already located and one newly located give a two-cell event.
        // Iterator.remove changes the detector's list in place, so that list must be modifiable.
        Iterator<MobileCell> it = visibleCells.iterator();

        while (it.hasNext()) {
            if (!it.next().hasLocation()) {
                it.remove();
            }
        }
        new CellScanResultsEvent(visibleCells).submit();
    }

}
