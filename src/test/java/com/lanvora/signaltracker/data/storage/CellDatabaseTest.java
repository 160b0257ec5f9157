/*
 * Stores cells and signal-strength measurements through CellDatabase and reads them back through
 * both CellDatabase and SynchronizableContentDatabase. Both objects are opened after the database
 * has been reset, so each test starts from empty tables that the two objects share. The tests
 * check four things: what an upload page returns, that marking a page synchronized removes its
 * rows from later pages, that a second measurement in the same subtile replaces the first, and
 * which cells count as having no location.
 */
package com.lanvora.signaltracker.data.storage;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.operator.Operators;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CellDatabaseTest {

    /**
     * Every cell built here uses this operator. The lookups pass it back, so a cell stored under
     * another operator would not be found.
     */
    private static final MobileOperator OPERATOR = Operators.getOperator(250, 1);

    private CellDatabase cells;
    private SynchronizableContentDatabase uploads;

    @Before
    public void setUp() throws ReflectiveOperationException {
        Application context = RuntimeEnvironment.getApplication();
        // The reset has to happen before either database object is opened. Otherwise rows written
        // by an earlier test would still be in the shared database.
        TestDatabases.reset(context);
        cells = new CellDatabase(context);
        uploads = new SynchronizableContentDatabase(context);
    }

    /**
     * Every cell gets LAC 1234, OPERATOR and LTE, so the cell id is the only thing that tells two
     * cells apart. For example, cell(9999) is a cell that has no stored rows.
     */
    private static MobileCell cell(int cellId) {
        return MobileCell.createNewCell(1234, cellId, OPERATOR, TelephonyManager.NETWORK_TYPE_LTE);
    }

    @Test
    public void storedMeasurementIsReadForUploadWithItsCellAndDeletedOnceSent() {
        MobileCell cell = cell(5678);
        // Just west of Greenwich: longitude tile -1.
        SignalStrengthMeasurement measurement = new SignalStrengthMeasurement(cell, new GeoLocation(51.5, -0.05), 17);
        // The measurement is written through CellDatabase and then found through the other
        // database object, which shows that both read the same tables.
        cells.storeMeasurement(measurement);

        // The limit of 200 is well above the single stored row, so the page must hold exactly that
        // row.
        List<SignalStrengthMeasurement> page = uploads.getSignalStrengthMeasurements(200);
        assertEquals(1, page.size());
        SignalStrengthMeasurement read = page.get(0);
        assertEquals(17, read.getSignalStrength());
        assertEquals(measurement.getLatitudeTileIndex(), read.getLatitudeTileIndex());
        assertEquals(measurement.getLongitudeTileIndex(), read.getLongitudeTileIndex());
        // The cell read back with the measurement equals the original and keeps its operator. It
        // has no location because none was set.
        assertEquals(cell, read.getCell());
        assertEquals(OPERATOR, read.getCell().getOperator());
        assertFalse(read.getCell().hasLocation());

        assertEquals(1, cells.getSignalStrengthMeasurementsOfCell(cell).size());
        assertTrue(cells.getSignalStrengthMeasurementsOfCell(cell(9999)).isEmpty());

        // Marking the page synchronized is what takes the measurement off the next upload page.
        uploads.markSignalStrengthMeasurementsSynchronized(page);
        assertTrue(uploads.getSignalStrengthMeasurements(200).isEmpty());
    }

    @Test
    public void measurementInSameSubtileReplacesEarlierOne() {
        MobileCell cell = cell(5678);
        // Both readings use the same coordinates, so they fall in the same subtile. The second
        // store replaces the first instead of adding a row, which leaves one row with strength 20.
        cells.storeMeasurement(new SignalStrengthMeasurement(cell, new GeoLocation(55.75, 37.62), 10));
        cells.storeMeasurement(new SignalStrengthMeasurement(cell, new GeoLocation(55.75, 37.62), 20));

        List<SignalStrengthMeasurement> stored = cells.getSignalStrengthMeasurementsOfCell(cell);
        assertEquals(1, stored.size());
        assertEquals(20, stored.get(0).getSignalStrength());
    }

    @Test
    public void cellsWithoutLocationAndUploadPageMarkedSynchronized() {
        MobileCell unlocated = cell(1);
        MobileCell located = cell(2);
        // Only cell 2 gets a location, so only cell 1 should come back from
        // getCellsWithoutLocation.
        located.updateLocation(new GeoLocation(55.75, 37.62));
        cells.storeMobileCells(Arrays.asList(unlocated, located));

        assertEquals(Collections.singletonList(unlocated), cells.getCellsWithoutLocation(0, 10));
        // The stored cell is looked up by LAC, cell id and operator, and its latitude must survive
        // the round trip.
        assertEquals(located.getLatitude(), cells.getCell(1234, 2, OPERATOR, 0).getLatitude());

        // Both cells wait for upload whether or not they have a location.
        List<MobileCell> page = uploads.getNotSynchronizedMobileCells(100);
        assertEquals(2, page.size());
        uploads.markMobileCellsSynchronized(page);
        assertTrue(uploads.getNotSynchronizedMobileCells(100).isEmpty());
    }
}
