/*
 * Dagger members injector that fills the package-private intentProcessorFactory field of a
 * DataCollectionService. injectMembers takes one value from the provider per call and hands it to
 * the static setter. The setter can also be used alone on an existing instance, and it overwrites
 * any earlier value.
 */
package com.lanvora.signaltracker.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataCollectionService_MembersInjector implements MembersInjector<DataCollectionService> {
  private final Provider<IntentProcessorFactory> intentProcessorFactoryProvider;

  public DataCollectionService_MembersInjector(
      Provider<IntentProcessorFactory> intentProcessorFactoryProvider) {
    this.intentProcessorFactoryProvider = intentProcessorFactoryProvider;
  }

  public static MembersInjector<DataCollectionService> create(
      Provider<IntentProcessorFactory> intentProcessorFactoryProvider) {
    return new DataCollectionService_MembersInjector(intentProcessorFactoryProvider);
  }

  @Override
  public void injectMembers(DataCollectionService instance) {
    injectIntentProcessorFactory(instance, intentProcessorFactoryProvider.get());
  }

  public static void injectIntentProcessorFactory(DataCollectionService instance,
      IntentProcessorFactory intentProcessorFactory) {
    instance.intentProcessorFactory = intentProcessorFactory;
  }
}
