package com.lanvora.signaltracker.service;

/**
 * Action keys for DataCollectionService. Each constant needs a handler registered in
 * IntentProcessorFactory.
 */
public enum ServiceAction {

	/**
	 * Handled by MeasureSignalStrengthHandler.
	 */
	MEASURE_SIGNAL_STRENGTH,

	/**
	 * Handled by LocateCurrentCellsHandler.
	 */
	LOCATE_CURRENT_CELLS,

	/**
	 * Handled by WifiHandler.
	 */
	WIFI_SCAN_RESULTS,

	/**
	 * Handled by WifiHandler.
	 */
	WIFI_CONNECTED,

	/**
	 * Handled by UploadDataHandler.
	 */
	UPLOAD_DATA,

	/**
	 * Handled by DeleteOldVersionDataHandler.
	 */
	CLEAR_OLD_VERSION_DATA
}
