/*
 * Declares MainActivity as an injection target with its own activity-scoped subcomponent, so
 * @ActivityScoped bindings are shared within each activity's injector.
 */
package com.lanvora.signaltracker.module.builders;

import com.lanvora.signaltracker.app.di.ActivityScoped;
import com.lanvora.signaltracker.ui.activity.MainActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ActivityBuilder {

  @ActivityScoped
  @ContributesAndroidInjector
  abstract MainActivity contributedMainActivity();
}
