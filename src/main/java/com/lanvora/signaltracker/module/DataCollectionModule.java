/*
 * Maps data-collection interfaces to their concrete classes. The cell detector, cell database and
 * synchronizable content database are singletons, so every injection site shares one instance of
 * each. The Wi-Fi hotspot database binding adds no scope of its own.
 */
package com.lanvora.signaltracker.module;

import com.lanvora.signaltracker.data.collection.CellDetector;
import com.lanvora.signaltracker.data.collection.ICellDatabase;
import com.lanvora.signaltracker.data.collection.ICellDetector;
import com.lanvora.signaltracker.data.collection.wifi.IWifiHotspotDatabase;
import com.lanvora.signaltracker.data.storage.CellDatabase;
import com.lanvora.signaltracker.data.storage.SynchronizableContentDatabase;
import com.lanvora.signaltracker.data.storage.WifiHotspotDatabase;
import com.lanvora.signaltracker.data.sync.ISynchronizableContentDatabase;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DataCollectionModule {
    /**
     * Unscoped binding, so sharing depends on how WifiHotspotDatabase itself is declared.
     */
    @Provides
    IWifiHotspotDatabase provideWifiHotspotDatabase(WifiHotspotDatabase wifiHotspotDatabase) {
        return wifiHotspotDatabase;
    }

    /**
     * One shared instance, so every component that syncs content works against the same database
     * object.
     */
    @Provides
    @Singleton
    ISynchronizableContentDatabase provideSyncDatabase(SynchronizableContentDatabase db) {
        return db;
    }

    @Provides
    @Singleton
    ICellDetector provideCellDetector(CellDetector detector) {
        return detector;
    }

    @Provides
    @Singleton
    ICellDatabase provideCellDatabase(CellDatabase database) {
        return database;
    }
}
