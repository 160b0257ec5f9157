/*
 * Declares the application-wide Dagger component that injects members into
 * SignalFinderApplication. It combines the app's provider modules with builder modules for
 * activities, services and broadcast receivers. Singleton-scoped bindings live as long as this
 * component. Its builder takes the Application instance before build() and makes it available to
 * every module.
 */
package com.lanvora.signaltracker.app.di;

import android.app.Application;

import com.lanvora.signaltracker.app.SignalFinderApplication;
import com.lanvora.signaltracker.module.ApplicationModule;
import com.lanvora.signaltracker.module.DataCollectionModule;
import com.lanvora.signaltracker.module.TileProviderModule;
import com.lanvora.signaltracker.module.TileRendererModule;
import com.lanvora.signaltracker.module.builders.ActivityBuilder;
import com.lanvora.signaltracker.module.builders.BroadcastBuilder;
import com.lanvora.signaltracker.module.builders.ServiceBuilder;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        ApplicationModule.class,
        DataCollectionModule.class,
        TileProviderModule.class,
        TileRendererModule.class,
        ActivityBuilder.class,
        ServiceBuilder.class,
        BroadcastBuilder.class
})
public interface IDependencyInjectingApplication extends AndroidInjector<SignalFinderApplication> {

    // application(...) must be called before build(). @BindsInstance makes the passed object
    // injectable wherever Application is requested.
    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder application(Application application);

        IDependencyInjectingApplication build();
    }
}
