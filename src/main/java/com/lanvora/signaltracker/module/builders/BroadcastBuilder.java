package com.lanvora.signaltracker.module.builders;

import com.lanvora.signaltracker.app.di.AbstractInjectingReceiver;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class BroadcastBuilder {

  @ContributesAndroidInjector
  abstract AbstractInjectingReceiver contributedAbstractInjectingReceiver();
}
