/*
 * Declares a Dagger subcomponent whose injector fills ActivityRecognitionReceiver instances. It
 * binds that subcomponent's factory into the multibound map of injector factories under the
 * receiver's class, so dagger.android can find the factory from the class of the object it
 * injects.
 */
package com.lanvora.signaltracker.module.builders;

import com.lanvora.signaltracker.receiver.ActivityRecognitionReceiver;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        BroadcastBuilder_ContributedActivityRecognitionReceiver
            .ActivityRecognitionReceiverSubcomponent
            .class)
public abstract class BroadcastBuilder_ContributedActivityRecognitionReceiver {
  /**
   * Dagger only reads the annotations of this abstract module and never creates an instance.
   */
  private BroadcastBuilder_ContributedActivityRecognitionReceiver() {}

  @Binds
  @IntoMap
  @ClassKey(ActivityRecognitionReceiver.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ActivityRecognitionReceiverSubcomponent.Factory builder);

  @Subcomponent
  public interface ActivityRecognitionReceiverSubcomponent
      extends AndroidInjector<ActivityRecognitionReceiver> {
    /**
     * Dagger generates this factory, which creates the subcomponent for one receiver instance.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ActivityRecognitionReceiver> {}
  }
}
