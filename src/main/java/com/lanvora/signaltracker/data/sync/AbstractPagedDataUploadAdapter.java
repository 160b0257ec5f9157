package com.lanvora.signaltracker.data.sync;

import com.lanvora.baselib.network.exception.NetworkException;

import java.util.List;

/**
 * Base class for all registered data upload adapters.
 * Exchange part of the algorithm is implemented here, template methods allow
 * to vary model data paging and uploading.
 * @param <T> type of data model to be uploaded
 */
abstract class AbstractPagedDataUploadAdapter<T> {

    /**
     * Uploads data to server by fetching it page-by-page from the database.
     * Throws {@link NetworkException} if the connection or server call
     * were unsuccessful for some reason.
     */
    final void uploadPagedData() throws NetworkException {

        // The loop stops on the first empty page, so getNextDataPage must eventually return an
        // empty list once pages are marked, and must never return null.
        int nDataObjectsUploaded;
        do {

            // Get the next page of data
            List<T> dataPage = getNextDataPage();
            nDataObjectsUploaded = dataPage.size();

            // Upload it and perform a post-exchange cleanup
            if(nDataObjectsUploaded != 0) {
                // If this throws, onSuccessfulUpload is skipped and the loop ends, so this page
                // stays unmarked while earlier pages stay marked.
                uploadData(dataPage);
                onSuccessfulUpload(dataPage);
            }
        } while(nDataObjectsUploaded > 0);    // keep alive while something has been processed during the current iteration
    }

    /**
     * Returns the next page of data to be uploaded to the server.
     * @return retrieved data page, empty if there is nothing to synchronize
     */
    abstract List<T> getNextDataPage();

    /**
     * Performs actual data upload to the server or throws a {@link NetworkException}
     * on data exchange failure.
     * @param data data model objects to be uploaded to the server
     * @throws NetworkException if the upload failed
     */
    abstract void uploadData(List<T> data) throws NetworkException;

    /**
     * Synchronization cleanup subroutine, which is to be called after successful
     * data upload to the server.
     * @param uploadedData data model objects that were uploaded to the server
     */
    abstract void onSuccessfulUpload(List<T> uploadedData);
}
