/*
 * Registers an injector for AbstractInjectingReceiver by binding its subcomponent's Factory into
 * the class-keyed injector map. At injection time, the map entry for
 * AbstractInjectingReceiver.class yields this Factory, which builds a subcomponent to fill the
 * receiver's @Inject members. The private constructor keeps the holder from being instantiated.
 */
package com.lanvora.signaltracker.module.builders;

import com.lanvora.signaltracker.app.di.AbstractInjectingReceiver;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        BroadcastBuilder_ContributedAbstractInjectingReceiver
            .AbstractInjectingReceiverSubcomponent
            .class)
public abstract class BroadcastBuilder_ContributedAbstractInjectingReceiver {
  private BroadcastBuilder_ContributedAbstractInjectingReceiver() {}

  @Binds
  @IntoMap
  @ClassKey(AbstractInjectingReceiver.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AbstractInjectingReceiverSubcomponent.Factory builder);

  /**
   * No scope annotation is declared, so each binding follows its own or the parent component's
   * scoping.
   */
  @Subcomponent
  public interface AbstractInjectingReceiverSubcomponent
      extends AndroidInjector<AbstractInjectingReceiver> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<AbstractInjectingReceiver> {}
  }
}
