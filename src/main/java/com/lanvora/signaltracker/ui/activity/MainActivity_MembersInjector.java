/*
 * Sets the three injected fields of a MainActivity from Dagger providers. The constructor, or
 * create, stores one Provider for each dependency. injectMembers then calls get on each provider
 * in a fixed order: layers, location provider, version validator. It passes each result to a
 * static inject method that assigns the matching field. Each static method can also be called
 * alone to set one field without touching the others.
 */
package com.lanvora.signaltracker.ui.activity;

import com.lanvora.signaltracker.location.ILocationProvider;
import com.lanvora.signaltracker.ui.layer.LayersManager;
import com.lanvora.signaltracker.update.IVersionValidator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<LayersManager> layersProvider;

  private final Provider<ILocationProvider> locationProvider;

  private final Provider<IVersionValidator> versionValidatorProvider;

  public MainActivity_MembersInjector(
      Provider<LayersManager> layersProvider,
      Provider<ILocationProvider> locationProvider,
      Provider<IVersionValidator> versionValidatorProvider) {
    this.layersProvider = layersProvider;
    this.locationProvider = locationProvider;
    this.versionValidatorProvider = versionValidatorProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<LayersManager> layersProvider,
      Provider<ILocationProvider> locationProvider,
      Provider<IVersionValidator> versionValidatorProvider) {
    return new MainActivity_MembersInjector(layersProvider, locationProvider,
        versionValidatorProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call to get happens at injection time, so a provider that builds a new object gives
    // each injected activity its own instance.
    injectLayers(instance, layersProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectVersionValidator(instance, versionValidatorProvider.get());
  }

  public static void injectLayers(MainActivity instance, LayersManager layers) {
    // Writes the field directly and does no null check, so a null from the provider is stored as
    // is.
    instance.layers = layers;
  }

  public static void injectLocationProvider(MainActivity instance,
      ILocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectVersionValidator(MainActivity instance,
      IVersionValidator versionValidator) {
    instance.versionValidator = versionValidator;
  }
}
