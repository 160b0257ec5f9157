/*
 * Registers MainActivity's injector. The nested subcomponent injects a MainActivity, and its
 * Factory is bound into the injector map under MainActivity.class, which is how dagger.android
 * picks the injector for that activity. The private constructor keeps the holder from being
 * instantiated.
 */
package com.lanvora.signaltracker.module.builders;

import com.lanvora.signaltracker.app.di.ActivityScoped;
import com.lanvora.signaltracker.ui.activity.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_ContributedMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityBuilder_ContributedMainActivity {
  private ActivityBuilder_ContributedMainActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScoped
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
