/*
 * Dagger factory that builds an IntentProcessorFactory by calling its no-argument constructor and
 * then setting its five package-private fields through IntentProcessorFactory_MembersInjector.
 * Each get call makes a new instance and asks each of the five providers once, in the order
 * context, cell locating, signal measuring, upload, then the Wi-Fi handler. No instance is cached
 * here. create and the public constructor only store the providers, so nothing is built until get
 * runs.
 */
package com.lanvora.signaltracker.service;

import android.content.Context;

import com.lanvora.signaltracker.service.handler.LocateCurrentCellsHandler;
import com.lanvora.signaltracker.service.handler.MeasureSignalStrengthHandler;
import com.lanvora.signaltracker.service.handler.UploadDataHandler;
import com.lanvora.signaltracker.service.handler.WifiHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntentProcessorFactory_Factory implements Factory<IntentProcessorFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<LocateCurrentCellsHandler> locateCurrentCellsHandlerProvider;

  private final Provider<MeasureSignalStrengthHandler> measureSignalStrengthHandlerProvider;

  private final Provider<UploadDataHandler> uploadDataHandlerProvider;

  private final Provider<WifiHandler> wifiHandlerProvider;

  public IntentProcessorFactory_Factory(Provider<Context> contextProvider,
      Provider<LocateCurrentCellsHandler> locateCurrentCellsHandlerProvider,
      Provider<MeasureSignalStrengthHandler> measureSignalStrengthHandlerProvider,
      Provider<UploadDataHandler> uploadDataHandlerProvider,
      Provider<WifiHandler> wifiHandlerProvider) {
    this.contextProvider = contextProvider;
    this.locateCurrentCellsHandlerProvider = locateCurrentCellsHandlerProvider;
    this.measureSignalStrengthHandlerProvider = measureSignalStrengthHandlerProvider;
    this.uploadDataHandlerProvider = uploadDataHandlerProvider;
    this.wifiHandlerProvider = wifiHandlerProvider;
  }

  @Override
  public IntentProcessorFactory get() {
    // newInstance leaves every field null, and the five inject calls after it fill them in. The
    // object is therefore only complete once get returns, and createIntentProcessor reads all five
    // fields.
    IntentProcessorFactory instance = newInstance();
    IntentProcessorFactory_MembersInjector.injectContext(instance, contextProvider.get());
    IntentProcessorFactory_MembersInjector.injectLocateCurrentCellsHandler(instance, locateCurrentCellsHandlerProvider.get());
    IntentProcessorFactory_MembersInjector.injectMeasureSignalStrengthHandler(instance, measureSignalStrengthHandlerProvider.get());
    IntentProcessorFactory_MembersInjector.injectUploadDataHandler(instance, uploadDataHandlerProvider.get());
    IntentProcessorFactory_MembersInjector.injectWifiHandler(instance, wifiHandlerProvider.get());
    return instance;
  }

  public static IntentProcessorFactory_Factory create(Provider<Context> contextProvider,
      Provider<LocateCurrentCellsHandler> locateCurrentCellsHandlerProvider,
      Provider<MeasureSignalStrengthHandler> measureSignalStrengthHandlerProvider,
      Provider<UploadDataHandler> uploadDataHandlerProvider,
      Provider<WifiHandler> wifiHandlerProvider) {
    return new IntentProcessorFactory_Factory(contextProvider, locateCurrentCellsHandlerProvider, measureSignalStrengthHandlerProvider, uploadDataHandlerProvider, wifiHandlerProvider);
  }

  /**
   * Creates an instance with no fields set, so a caller using this directly must inject all five
   * before calling createIntentProcessor.
   */
  public static IntentProcessorFactory newInstance() {
    return new IntentProcessorFactory();
  }
}
