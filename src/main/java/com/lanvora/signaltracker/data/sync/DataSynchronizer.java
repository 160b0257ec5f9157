/*
 * Uploads each locally stored record kind to the server in pages, and marks each uploaded page as
 * synchronized in the local database. The constructor fills a fixed list of four adapters:
 * measurements, cells, hotspots and snapshots. synchronizeAll runs them in that order, and each
 * adapter's inherited paging loop fetches a page from syncDatabase, sends it through uploader and
 * then marks it. Both syncDatabase and uploader are assigned by injection after the constructor
 * runs, so synchronizeAll must only be called on an injected instance.
 */
package com.lanvora.signaltracker.data.sync;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.collection.SignalStrengthMeasurement;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.model.WifiHotspot;
import com.lanvora.signaltracker.data.model.WifiSnapshot;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Provides functions that allow to synchronize all the data items
 * saved in the local database with the server.
 */
public class DataSynchronizer {

	//////// Private Members ////////////////////////////////////////////////////////////////////////////////////////////////////

    private final List<AbstractPagedDataUploadAdapter<?>> dataUploadAdapters;

    /**
     * Each size is the maxRecords value passed to the database per fetch. For example, 450 pending
     * measurements go up as pages of 200, 200 and 50. The loop stops only when a later fetch
     * returns an empty list.
     */
    private static final int MEASUREMENTS_PAGE_SIZE = 200;
    private static final int CELLS_PAGE_SIZE = 100;
    private static final int HOTSPOTS_PAGE_SIZE = 200;
    private static final int SNAPSHOTS_PAGE_SIZE = 200;

    /**
     * Set by DataSynchronizer_MembersInjector after construction; the adapters read it on every
     * call rather than copying it, so they see the injected value.
     */
    @Inject
	ISynchronizableContentDatabase syncDatabase;
	@Inject
	DataUploader uploader;

	//////// Public Methods /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Core synchronization routine, which uploads all the data saved locally
     * and marks it in the database as already synchronized. Every adapter is
     * run even if a previous one failed.
     *
     * @return {@code true} if the data synchronization was completed successfully,
     * {@code false} if any errors occurred during the synchronization
     */
    public boolean synchronizeAll () {
		// Stays true only if every adapter finishes its whole paging loop without a
		// NetworkException.
		boolean successfulSync = true;

        // Iterates in the order the constructor added the adapters, so measurements are always
        // attempted before cells, hotspots and snapshots.
        for(AbstractPagedDataUploadAdapter<?> adapter : dataUploadAdapters) {
            try {
                adapter.uploadPagedData();
            } catch (NetworkException e) {
                // Catching per adapter lets the remaining adapters still run. Pages uploaded
                // before the failure stay marked, while the failed page stays unmarked and is
                // fetched again on the next call. Only NetworkException is caught, so any other
                // exception aborts the whole run.
                DebugLog.logException(e);
                successfulSync = false;
            }
        }

		return successfulSync;
	}

    //////// Constructors ///////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Package-private so that instances are created through injection.
	 */
	@Inject
	DataSynchronizer () {
        // The adapters are inner classes, so they reach this instance's syncDatabase and uploader
        // fields whenever their methods are called.
        dataUploadAdapters = new ArrayList<>();

        dataUploadAdapters.add(new MeasurementUploadAdapter());
        dataUploadAdapters.add(new CellUploadAdapter());
        dataUploadAdapters.add(new WifiHotspotUploadAdapter());
        dataUploadAdapters.add(new WifiSnapshotUploadAdapter());
	}

	//////// Private Classes ////////////////////////////////////////////////////////////////////////////////////////////////////

    private final class MeasurementUploadAdapter extends AbstractPagedDataUploadAdapter<SignalStrengthMeasurement> {
        @Override
        public List<SignalStrengthMeasurement> getNextDataPage() {
            return syncDatabase.getSignalStrengthMeasurements(MEASUREMENTS_PAGE_SIZE);
        }

        @Override
        public void uploadData(List<SignalStrengthMeasurement> dataPage) throws NetworkException {
            uploader.uploadSignalStrengthMeasurements(dataPage);
        }

        @Override
        public void onSuccessfulUpload(List<SignalStrengthMeasurement> uploadedData) {
            // Reached only after uploadData returned without throwing, so a page is never marked
            // unless the server accepted it.
            syncDatabase.markSignalStrengthMeasurementsSynchronized(uploadedData);
        }
    }

    private final class CellUploadAdapter extends AbstractPagedDataUploadAdapter<MobileCell> {
        @Override
        public List<MobileCell> getNextDataPage() {
            return syncDatabase.getNotSynchronizedMobileCells(CELLS_PAGE_SIZE);
        }

        @Override
        public void uploadData(List<MobileCell> dataPage) throws NetworkException {
            uploader.uploadCells(dataPage);
        }

        @Override
        public void onSuccessfulUpload(List<MobileCell> uploadedData) {
            syncDatabase.markMobileCellsSynchronized(uploadedData);
        }
    }

    private final class WifiHotspotUploadAdapter extends AbstractPagedDataUploadAdapter<WifiHotspot> {
        @Override
        List<WifiHotspot> getNextDataPage() {
            return syncDatabase.getNotSynchronizedWifiHotspots(HOTSPOTS_PAGE_SIZE);
        }

        @Override
        void uploadData(List<WifiHotspot> data) throws NetworkException {
            uploader.uploadHotspots(data);
        }

        @Override
        void onSuccessfulUpload(List<WifiHotspot> uploadedData) {
            syncDatabase.markWifiHotspotsSynchronized(uploadedData);
        }
    }

    private final class WifiSnapshotUploadAdapter extends AbstractPagedDataUploadAdapter<WifiSnapshot> {
        @Override
        List<WifiSnapshot> getNextDataPage() {
            return syncDatabase.getNotSynchronizedWifiSnapshots(SNAPSHOTS_PAGE_SIZE);
        }

        @Override
        void uploadData(List<WifiSnapshot> data) throws NetworkException {
            uploader.uploadWifiSnapshots(data);
        }

        @Override
        void onSuccessfulUpload(List<WifiSnapshot> uploadedData) {
            syncDatabase.markWifiSnapshotsSynchronized(uploadedData);
        }
    }
}
