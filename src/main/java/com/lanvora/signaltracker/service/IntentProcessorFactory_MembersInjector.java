/*
 * Dagger members injector for IntentProcessorFactory, holding one Provider for each of its five
 * injected fields. injectMembers asks each provider once per call and writes the results into the
 * instance in a fixed order. Each static inject method writes one field and can be used on its
 * own, as IntentProcessorFactory_Factory does after constructing an instance. The setters assign
 * the package-private fields directly, which needs this class to sit in the same package as
 * IntentProcessorFactory.
 */
package com.lanvora.signaltracker.service;

import android.content.Context;

import com.lanvora.signaltracker.service.handler.LocateCurrentCellsHandler;
import com.lanvora.signaltracker.service.handler.MeasureSignalStrengthHandler;
import com.lanvora.signaltracker.service.handler.UploadDataHandler;
import com.lanvora.signaltracker.service.handler.WifiHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntentProcessorFactory_MembersInjector implements MembersInjector<IntentProcessorFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<LocateCurrentCellsHandler> locateCurrentCellsHandlerProvider;

  private final Provider<MeasureSignalStrengthHandler> measureSignalStrengthHandlerProvider;

  private final Provider<UploadDataHandler> uploadDataHandlerProvider;

  private final Provider<WifiHandler> wifiHandlerProvider;

  /**
   * Only stores the providers; no dependency is resolved until injectMembers runs.
   */
  public IntentProcessorFactory_MembersInjector(Provider<Context> contextProvider,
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

  public static MembersInjector<IntentProcessorFactory> create(
      Provider<Context> contextProvider,
      Provider<LocateCurrentCellsHandler> locateCurrentCellsHandlerProvider,
      Provider<MeasureSignalStrengthHandler> measureSignalStrengthHandlerProvider,
      Provider<UploadDataHandler> uploadDataHandlerProvider,
      Provider<WifiHandler> wifiHandlerProvider) {
    return new IntentProcessorFactory_MembersInjector(contextProvider, locateCurrentCellsHandlerProvider, measureSignalStrengthHandlerProvider, uploadDataHandlerProvider, wifiHandlerProvider);
  }

  @Override
  public void injectMembers(IntentProcessorFactory instance) {
    // A provider can return a new object on each call, depending on its scope. Two injectMembers
    // calls may therefore leave two instances with different handler objects.
    injectContext(instance, contextProvider.get());
    injectLocateCurrentCellsHandler(instance, locateCurrentCellsHandlerProvider.get());
    injectMeasureSignalStrengthHandler(instance, measureSignalStrengthHandlerProvider.get());
    injectUploadDataHandler(instance, uploadDataHandlerProvider.get());
    injectWifiHandler(instance, wifiHandlerProvider.get());
  }

  /**
   * Assigns the value as given, null included, and replaces any earlier value. The other setters
   * below do the same for their own fields.
   */
  public static void injectContext(IntentProcessorFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectLocateCurrentCellsHandler(IntentProcessorFactory instance,
      LocateCurrentCellsHandler locateCurrentCellsHandler) {
    instance.locateCurrentCellsHandler = locateCurrentCellsHandler;
  }

  public static void injectMeasureSignalStrengthHandler(IntentProcessorFactory instance,
      MeasureSignalStrengthHandler measureSignalStrengthHandler) {
    instance.measureSignalStrengthHandler = measureSignalStrengthHandler;
  }

  public static void injectUploadDataHandler(IntentProcessorFactory instance,
      UploadDataHandler uploadDataHandler) {
    instance.uploadDataHandler = uploadDataHandler;
  }

  public static void injectWifiHandler(IntentProcessorFactory instance, WifiHandler wifiHandler) {
    instance.wifiHandler = wifiHandler;
  }
}
