/*
 * Contract for finding the mobile cells visible now and measuring their signal strengths at a
 * location.
 */
package com.lanvora.signaltracker.data.collection;

import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.location.LocationUnavailableException;

import java.util.List;

public interface ICellDetector {

    List<MobileCell> getVisibleCells();

    SignalStrengthMeasurementSet measureSignalStrengths() throws LocationUnavailableException;

}
