/*
 * Persists mobile cells and signal strength measurements through the process-wide DatabaseCache,
 * and looks cells up by LAC, cell id and operator. Each write method catches OperationException,
 * logs it and returns normally, so callers get no signal that a write failed. Reads use the
 * library's executeSafely variants instead of try/catch.
 */
package com.lanvora.signaltracker.data.storage;

import android.content.Context;

import cb.databaselib.base.OnConflictStrategy;
import cb.databaselib.exception.OperationException;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.collection.ICellDatabase;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.MobileCellId;
import com.lanvora.signaltracker.operator.MobileOperator;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class CellDatabase implements ICellDatabase {

	private final DatabaseCache database;

	@Inject
	public CellDatabase(@Named("app-ctx") Context context) {
		this.database = DatabaseCache.getInstance(context);
	}

	@Override
	public void storeMobileCells(List<MobileCell> cells) {
		try {
			database.getMobileCellsTable().insertOrReplace(cells);
		} catch (OperationException e) {
			DebugLog.logException(e);
		}
	}

	@Override
	public MobileCell getCell(int lac, int cellId, MobileOperator operator, int networkType) {
		MobileCellId id = new MobileCellId(lac, cellId, operator);
		// The "id" column holds a MobileCellId, which is why the lookup builds one from LAC, cell
		// id and operator; the serializer registered in DatabaseCache makes that comparison
		// possible.
		MobileCell cell = database.getMobileCellsTable().select()
				.where("id").equalsTo(id)
				.executeSingleAndSafely();
		// With no stored match, a fresh cell is returned and networkType is used only here; this
		// method does not write that cell to the table.
		if (cell == null) {
			cell = MobileCell.createNewCell(lac, cellId, operator, networkType);
		}
		return cell;
	}

	@Override
	public List<MobileCell> getCellsWithoutLocation(int offset, int limit) {
		// Selects a cell when either coordinate is null, not only when both are; offset and limit
		// page through that result.
		return database.getMobileCellsTable().select()
				.where("latitude").isNull()
				.or("longitude").isNull()
				.offset(offset)
				.limit(limit)
				.executeSafely();
	}

	@Override
	public List<SignalStrengthMeasurement> getSignalStrengthMeasurementsOfCell(MobileCell cell) {
		return database.getSignalStrengthMeasurementsTable().select()
				.where("cell").equalsTo(cell)
				.executeSafely();
	}

	@Override
	public void store(MobileCell cell) {
		try {
			database.getMobileCellsTable().insertOrReplace(cell);
		} catch (OperationException e) {
			DebugLog.logException(e);
		}
	}

	@Override
	public void storeMeasurement(SignalStrengthMeasurement measurement) {
		try {
			// The cell row is written first with IGNORE, so a measurement's cell exists before the
			// measurement row is written. A cell that is already stored keeps its values and is
			// not overwritten.
			database.getMobileCellsTable().insert(measurement.getCell(), OnConflictStrategy.IGNORE);
			database.getSignalStrengthMeasurementsTable().insertOrReplace(measurement);
		} catch (OperationException e) {
			DebugLog.logException(e);
		}
	}

}
