/*
 * Storage contract for mobile cells and their signal measurements, covering lookup by LAC, cell
 * id, operator and network type, plus paged listing of cells that lack a location.
 */
package com.lanvora.signaltracker.data.collection;

import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.operator.MobileOperator;

import java.util.List;

public interface ICellDatabase {

    MobileCell getCell(int lac, int cellId, MobileOperator operator, int networkType);

    void store(MobileCell cell);

    void storeMobileCells(List<MobileCell> cellsInfo);

    void storeMeasurement(SignalStrengthMeasurement measurement);

    List<SignalStrengthMeasurement> getSignalStrengthMeasurementsOfCell(MobileCell cell);

    List<MobileCell> getCellsWithoutLocation(int offset, int limit);

}
