/*
 * Runs background work by handing intents to an intent processor built by the injected
 * IntentProcessorFactory.
 */
package com.lanvora.signaltracker.service;

import com.lanvora.baselib.service.AbstractProcessingService;
import com.lanvora.baselib.service.IServiceIntentProcessor;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class DataCollectionService extends AbstractProcessingService {

	@Inject
	IntentProcessorFactory intentProcessorFactory;

	@Override
	protected IServiceIntentProcessor createIntentProcessor() {
		return intentProcessorFactory.createIntentProcessor();
	}

	@Override
	public void onCreate() {
		// Injection runs before the base onCreate so that intentProcessorFactory is already set if
		// that base code calls createIntentProcessor.
		initDI();
		super.onCreate();
	}

	private void initDI() {
		AndroidInjection.inject(this);
	}
}
