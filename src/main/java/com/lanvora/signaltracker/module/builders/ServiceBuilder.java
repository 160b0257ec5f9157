/*
 * Declares DataCollectionService as an injection target, giving it an unscoped subcomponent
 * registered under its class.
 */
package com.lanvora.signaltracker.module.builders;

import com.lanvora.signaltracker.service.DataCollectionService;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ServiceBuilder {

  @ContributesAndroidInjector
  abstract DataCollectionService contributedAndroidInjector();
}
