/*
 * Resolves a cell's location. CellLocator treats a null result as a cue to try the next provider.
 */
package com.lanvora.signaltracker.data.collection;

import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;

public interface ICellLocationProvider {
    GeoLocation getCellLocation(MobileCell mobileCell);
}
