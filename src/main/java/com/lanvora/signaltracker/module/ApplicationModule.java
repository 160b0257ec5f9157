/*
 * Binds application-wide dependencies. The Application serves both as the plain Context and as the
 * APP_CTX-qualified Context, and ContentClient backs both IContentClient and IVersionValidator. A
 * single LocationProviderImpl is kept per component.
 */
package com.lanvora.signaltracker.module;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.lanvora.signaltracker.location.ILocationProvider;
import com.lanvora.signaltracker.location.LocationProviderImpl;
import com.lanvora.signaltracker.network.ContentClient;
import com.lanvora.signaltracker.network.IContentClient;
import com.lanvora.signaltracker.update.IVersionValidator;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class ApplicationModule {
    @Provides
    WifiManager provideWifiManager(Context context) {
        // The cast assumes WIFI_SERVICE returns a WifiManager, which is what Android documents for
        // that service name.
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Scoped as a singleton because each LocationProviderImpl opens its own client connection and
     * registers for updates.
     */
    @Provides
    @Singleton
    ILocationProvider provideLocationProvider(Context context) {
        return new LocationProviderImpl(context);
    }

    /**
     * Returns the same Application as provideContext, only under the app-ctx qualifier.
     */
    @Provides
    @Named(DependencyNames.APP_CTX)
    Context provideAppContext(Application app) {
        return app;
    }

    @Provides
    IContentClient provideContentClient(ContentClient client) {
        return client;
    }

    @Provides
    Context provideContext(Application app) {
        return app;
    }

    @Provides
    IVersionValidator provideVersionValidator(ContentClient client) {
        return client;
    }
}
