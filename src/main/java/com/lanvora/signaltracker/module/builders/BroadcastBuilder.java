/*
 * Declares two broadcast receiver types, AbstractInjectingReceiver and
 * ActivityRecognitionReceiver, as injection targets. Each one gets its own subcomponent, with no
 * scope annotation, and its own injector map entry keyed by its class.
 */
package com.lanvora.signaltracker.module.builders;

import com.lanvora.signaltracker.app.di.AbstractInjectingReceiver;
import com.lanvora.signaltracker.receiver.ActivityRecognitionReceiver;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class BroadcastBuilder {

  @ContributesAndroidInjector
  abstract AbstractInjectingReceiver contributedAbstractInjectingReceiver();

  @ContributesAndroidInjector
  abstract ActivityRecognitionReceiver contributedActivityRecognitionReceiver();
}
