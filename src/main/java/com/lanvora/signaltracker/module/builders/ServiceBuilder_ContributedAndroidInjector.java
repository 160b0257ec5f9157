/*
 * Registers DataCollectionService's injector by binding its subcomponent's Factory into the
 * class-keyed injector map. At injection time the service's class selects this entry, and the
 * Factory builds a subcomponent that fills the service's @Inject members. The private constructor
 * keeps the holder uninstantiable.
 */
package com.lanvora.signaltracker.module.builders;

import com.lanvora.signaltracker.service.DataCollectionService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        ServiceBuilder_ContributedAndroidInjector.DataCollectionServiceSubcomponent.class)
public abstract class ServiceBuilder_ContributedAndroidInjector {
  private ServiceBuilder_ContributedAndroidInjector() {}

  @Binds
  @IntoMap
  @ClassKey(DataCollectionService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DataCollectionServiceSubcomponent.Factory builder);

  /**
   * No scope annotation is declared on this subcomponent.
   */
  @Subcomponent
  public interface DataCollectionServiceSubcomponent
      extends AndroidInjector<DataCollectionService> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<DataCollectionService> {}
  }
}
