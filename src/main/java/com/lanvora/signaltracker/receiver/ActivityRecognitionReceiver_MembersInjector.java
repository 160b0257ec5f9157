/*
 * Dagger members injector that sets the package-private locationProvider field of an
 * ActivityRecognitionReceiver from a Provider. injectMembers asks the provider for a value on each
 * call and passes it to the static setter. The setter can also be called on its own with a ready
 * instance.
 */
package com.lanvora.signaltracker.receiver;

import com.lanvora.signaltracker.location.ILocationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityRecognitionReceiver_MembersInjector implements MembersInjector<ActivityRecognitionReceiver> {
  private final Provider<ILocationProvider> locationProvider;

  public ActivityRecognitionReceiver_MembersInjector(Provider<ILocationProvider> locationProvider) {
    this.locationProvider = locationProvider;
  }

  public static MembersInjector<ActivityRecognitionReceiver> create(
      Provider<ILocationProvider> locationProvider) {
    return new ActivityRecognitionReceiver_MembersInjector(locationProvider);
  }

  @Override
  public void injectMembers(ActivityRecognitionReceiver instance) {
    injectLocationProvider(instance, locationProvider.get());
  }

  public static void injectLocationProvider(ActivityRecognitionReceiver instance,
      ILocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }
}
