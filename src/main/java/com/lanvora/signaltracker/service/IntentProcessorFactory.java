/*
 * Builds the IntentProcessor used by DataCollectionService: a processor over ServiceAction with
 * four worker threads and a handler registered for each of the six ServiceAction values.
 * WifiHandler serves both Wi-Fi actions. DeleteOldVersionDataHandler is made anew from the context
 * on each call, while the other handlers are the injected instances.
 */
package com.lanvora.signaltracker.service;

import android.content.Context;

import com.lanvora.baselib.service.IServiceIntentProcessor;
import com.lanvora.baselib.service.IntentProcessor;
import com.lanvora.signaltracker.service.handler.DeleteOldVersionDataHandler;
import com.lanvora.signaltracker.service.handler.LocateCurrentCellsHandler;
import com.lanvora.signaltracker.service.handler.MeasureSignalStrengthHandler;
import com.lanvora.signaltracker.service.handler.UploadDataHandler;
import com.lanvora.signaltracker.service.handler.WifiHandler;

import javax.inject.Inject;

public final class IntentProcessorFactory {

	/**
	 * This is passed to the IntentProcessor as its thread count.
	 */
	private static final int WORKER_THREADS = 4;

	@Inject
	Context context;

	@Inject
	LocateCurrentCellsHandler locateCurrentCellsHandler;

	@Inject
	MeasureSignalStrengthHandler measureSignalStrengthHandler;

	@Inject
	UploadDataHandler uploadDataHandler;

	@Inject
	WifiHandler wifiHandler;

	/**
	 * Package-private, so only code in this package, such as the Dagger factory, can create
	 * instances; the fields are filled after construction.
	 */
	@Inject
	IntentProcessorFactory() { }

	IServiceIntentProcessor createIntentProcessor() {
		IntentProcessor intentProcessor = new IntentProcessor<>(
				context,
				ServiceAction.class,
				WORKER_THREADS);

		intentProcessor.registerIntentHandler(ServiceAction.LOCATE_CURRENT_CELLS, locateCurrentCellsHandler);
		intentProcessor.registerIntentHandler(ServiceAction.MEASURE_SIGNAL_STRENGTH, measureSignalStrengthHandler);
		intentProcessor.registerIntentHandler(ServiceAction.UPLOAD_DATA, uploadDataHandler);
		intentProcessor.registerIntentHandler(ServiceAction.WIFI_SCAN_RESULTS, wifiHandler);
		intentProcessor.registerIntentHandler(ServiceAction.WIFI_CONNECTED, wifiHandler);
		intentProcessor.registerIntentHandler(ServiceAction.CLEAR_OLD_VERSION_DATA, new DeleteOldVersionDataHandler(context));

		return intentProcessor;
	}
}
