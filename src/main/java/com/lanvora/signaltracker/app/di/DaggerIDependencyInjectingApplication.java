/*
 * Builds and holds the object graph for the Android application, starting from the Application
 * given to the Builder. build() creates the four modules and the component, and the constructor
 * runs initialize() to wire the shared providers in dependency order.
 * inject(SignalFinderApplication) then gives the application a dispatching injector keyed by
 * class. That dispatcher creates one of four subcomponents per activity, service or receiver
 * instance, and the subcomponent fills that instance's members. Bindings wrapped in DoubleCheck
 * are built once per component and shared by every subcomponent, while the plain get* methods ask
 * their factory or module again on each call, so objects made with newInstance are new each time.
 */
package com.lanvora.signaltracker.app.di;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.lanvora.signaltracker.app.SignalFinderApplication;
import com.lanvora.signaltracker.data.collection.CellDetector;
import com.lanvora.signaltracker.data.collection.CellDetector_Factory;
import com.lanvora.signaltracker.data.collection.CellLocator;
import com.lanvora.signaltracker.data.collection.CellLocator_Factory;
import com.lanvora.signaltracker.data.collection.GoogleCellLocationProvider_Factory;
import com.lanvora.signaltracker.data.collection.ICellDatabase;
import com.lanvora.signaltracker.data.collection.ICellDetector;
import com.lanvora.signaltracker.data.collection.ServerCellLocationProvider;
import com.lanvora.signaltracker.data.collection.ServerCellLocationProvider_Factory;
import com.lanvora.signaltracker.data.collection.ServerCellLocationProvider_MembersInjector;
import com.lanvora.signaltracker.data.collection.wifi.IWifiHotspotDatabase;
import com.lanvora.signaltracker.data.storage.CellDatabase;
import com.lanvora.signaltracker.data.storage.CellDatabase_Factory;
import com.lanvora.signaltracker.data.storage.ITileDataStorage;
import com.lanvora.signaltracker.data.storage.SynchronizableContentDatabase;
import com.lanvora.signaltracker.data.storage.SynchronizableContentDatabase_Factory;
import com.lanvora.signaltracker.data.storage.TileDataStorage;
import com.lanvora.signaltracker.data.storage.TileDataStorage_Factory;
import com.lanvora.signaltracker.data.storage.WifiHotspotDatabase;
import com.lanvora.signaltracker.data.storage.WifiHotspotDatabase_Factory;
import com.lanvora.signaltracker.data.sync.DataSynchronizer;
import com.lanvora.signaltracker.data.sync.DataSynchronizer_Factory;
import com.lanvora.signaltracker.data.sync.DataSynchronizer_MembersInjector;
import com.lanvora.signaltracker.data.sync.DataUploader;
import com.lanvora.signaltracker.data.sync.DataUploader_Factory;
import com.lanvora.signaltracker.data.sync.ISynchronizableContentDatabase;
import com.lanvora.signaltracker.location.ILocationProvider;
import com.lanvora.signaltracker.module.ApplicationModule;
import com.lanvora.signaltracker.module.ApplicationModule_ProvideAppContextFactory;
import com.lanvora.signaltracker.module.ApplicationModule_ProvideContentClientFactory;
import com.lanvora.signaltracker.module.ApplicationModule_ProvideContextFactory;
import com.lanvora.signaltracker.module.ApplicationModule_ProvideLocationProviderFactory;
import com.lanvora.signaltracker.module.ApplicationModule_ProvideVersionValidatorFactory;
import com.lanvora.signaltracker.module.ApplicationModule_ProvideWifiManagerFactory;
import com.lanvora.signaltracker.module.DataCollectionModule;
import com.lanvora.signaltracker.module.DataCollectionModule_ProvideCellDatabaseFactory;
import com.lanvora.signaltracker.module.DataCollectionModule_ProvideCellDetectorFactory;
import com.lanvora.signaltracker.module.DataCollectionModule_ProvideSyncDatabaseFactory;
import com.lanvora.signaltracker.module.DataCollectionModule_ProvideWifiHotspotDatabaseFactory;
import com.lanvora.signaltracker.module.TileProviderModule;
import com.lanvora.signaltracker.module.TileProviderModule_ProvideCoverageTileGeneratorFactory;
import com.lanvora.signaltracker.module.TileProviderModule_ProvideTileDataStorageFactory;
import com.lanvora.signaltracker.module.TileRendererModule;
import com.lanvora.signaltracker.module.TileRendererModule_ProvideCoverageTileRendererFactory;
import com.lanvora.signaltracker.module.builders.ActivityBuilder_ContributedMainActivity;
import com.lanvora.signaltracker.module.builders.BroadcastBuilder_ContributedAbstractInjectingReceiver;
import com.lanvora.signaltracker.module.builders.BroadcastBuilder_ContributedActivityRecognitionReceiver;
import com.lanvora.signaltracker.module.builders.ServiceBuilder_ContributedAndroidInjector;
import com.lanvora.signaltracker.network.ClientId;
import com.lanvora.signaltracker.network.ClientId_Factory;
import com.lanvora.signaltracker.network.ContentClient;
import com.lanvora.signaltracker.network.ContentClient_Factory;
import com.lanvora.signaltracker.network.IContentClient;
import com.lanvora.signaltracker.overlay.CellTileDataProvider;
import com.lanvora.signaltracker.overlay.CellTileDataProvider_Factory;
import com.lanvora.signaltracker.overlay.CoverageTileDataProvider;
import com.lanvora.signaltracker.overlay.CoverageTileDataProvider_Factory;
import com.lanvora.signaltracker.overlay.ITileGenerator;
import com.lanvora.signaltracker.overlay.ITileRenderer;
import com.lanvora.signaltracker.overlay.OverlayTileCache;
import com.lanvora.signaltracker.overlay.OverlayTileCache_Factory;
import com.lanvora.signaltracker.overlay.StatisticCoverageRenderer_Factory;
import com.lanvora.signaltracker.overlay.StatisticCoverageTileProvider;
import com.lanvora.signaltracker.overlay.StatisticCoverageTileProvider_Factory;
import com.lanvora.signaltracker.overlay.WifiTileDataProvider;
import com.lanvora.signaltracker.overlay.WifiTileDataProvider_Factory;
import com.lanvora.signaltracker.overlay.model.StatisticCoverageOverlayTile;
import com.lanvora.signaltracker.receiver.ActivityRecognitionReceiver;
import com.lanvora.signaltracker.receiver.ActivityRecognitionReceiver_MembersInjector;
import com.lanvora.signaltracker.service.DataCollectionService;
import com.lanvora.signaltracker.service.DataCollectionService_MembersInjector;
import com.lanvora.signaltracker.service.IntentProcessorFactory;
import com.lanvora.signaltracker.service.IntentProcessorFactory_Factory;
import com.lanvora.signaltracker.service.IntentProcessorFactory_MembersInjector;
import com.lanvora.signaltracker.service.handler.BaseCellLocatingHandler_MembersInjector;
import com.lanvora.signaltracker.service.handler.LocateCurrentCellsHandler;
import com.lanvora.signaltracker.service.handler.LocateCurrentCellsHandler_Factory;
import com.lanvora.signaltracker.service.handler.MeasureSignalStrengthHandler;
import com.lanvora.signaltracker.service.handler.MeasureSignalStrengthHandler_Factory;
import com.lanvora.signaltracker.service.handler.UploadDataHandler;
import com.lanvora.signaltracker.service.handler.UploadDataHandler_Factory;
import com.lanvora.signaltracker.service.handler.UploadDataHandler_MembersInjector;
import com.lanvora.signaltracker.service.handler.WifiHandler;
import com.lanvora.signaltracker.service.handler.WifiHandler_Factory;
import com.lanvora.signaltracker.service.handler.WifiHandler_MembersInjector;
import com.lanvora.signaltracker.ui.activity.MainActivity;
import com.lanvora.signaltracker.ui.activity.MainActivity_MembersInjector;
import com.lanvora.signaltracker.ui.layer.LayersManager;
import com.lanvora.signaltracker.ui.layer.LayersManager_Factory;
import com.lanvora.signaltracker.ui.layer.LayersManager_MembersInjector;
import com.lanvora.signaltracker.ui.layer.mobilecells.MobileCellsLayer;
import com.lanvora.signaltracker.ui.layer.mobilecells.MobileCellsLayer_Factory;
import com.lanvora.signaltracker.ui.layer.mobileheatmap.MobileHeatmapLayer;
import com.lanvora.signaltracker.ui.layer.mobileheatmap.MobileHeatmapLayer_Factory;
import com.lanvora.signaltracker.ui.layer.wifi.WifiLayer;
import com.lanvora.signaltracker.ui.layer.wifi.WifiLayer_Factory;
import com.lanvora.signaltracker.update.IVersionValidator;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * One component instance exists per Builder.build() call. The subcomponent classes below are
 * non-static inner classes, so they read this instance's provider fields and get* methods
 * directly.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerIDependencyInjectingApplication implements IDependencyInjectingApplication {
  // Kept alongside the modules because the get* methods call module methods directly on every use
  // instead of going through a stored provider.
  private final Application application;

  private final ApplicationModule applicationModule;

  private final TileRendererModule tileRendererModule;

  private final TileProviderModule tileProviderModule;

  private final DataCollectionModule dataCollectionModule;

  // Assigned in initialize() and read when the dispatcher map is built. The constructor calls
  // initialize(), so these fields are set before any call to inject(SignalFinderApplication).
  private Provider<ActivityBuilder_ContributedMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ServiceBuilder_ContributedAndroidInjector.DataCollectionServiceSubcomponent.Factory> dataCollectionServiceSubcomponentFactoryProvider;

  private Provider<BroadcastBuilder_ContributedAbstractInjectingReceiver.AbstractInjectingReceiverSubcomponent.Factory> abstractInjectingReceiverSubcomponentFactoryProvider;

  private Provider<BroadcastBuilder_ContributedActivityRecognitionReceiver.ActivityRecognitionReceiverSubcomponent.Factory> activityRecognitionReceiverSubcomponentFactoryProvider;

  // Wraps the Application passed to the Builder so that factory providers can take it as a
  // dependency; every get() returns that same instance.
  private Provider<Application> applicationProvider;

  // Memoized by DoubleCheck, so the first get() builds the cache from provideContextProvider and
  // every later call from any subcomponent returns that one cache.
  private Provider<OverlayTileCache> overlayTileCacheProvider;

  private Provider<Context> provideContextProvider;

  private Provider<Context> provideAppContextProvider;

  // This provider is unscoped, and each get() on it alone would build a new TileDataStorage. It is
  // only read through provideTileDataStorageProvider, which memoizes the module's result.
  private Provider<TileDataStorage> tileDataStorageProvider;

  private Provider<ITileDataStorage> provideTileDataStorageProvider;

  // Memoized and shared by MainActivity, WifiHandler, ActivityRecognitionReceiver and the
  // CellDetector, so all of them hold the same location provider object.
  private Provider<ILocationProvider> provideLocationProvider;

  // Unscoped like tileDataStorageProvider. It is reached only through the memoized
  // provideCellDatabaseProvider, so one cell database exists per component.
  private Provider<CellDatabase> cellDatabaseProvider;

  private Provider<ICellDatabase> provideCellDatabaseProvider;

  // Unscoped and read only through the memoized provideCellDetectorProvider, so one detector is
  // built per component.
  private Provider<CellDetector> cellDetectorProvider;

  private Provider<ICellDetector> provideCellDetectorProvider;

  // Memoized here and again by the module wrapper in provideSyncDatabaseProvider, so at most one
  // SynchronizableContentDatabase is built.
  private Provider<SynchronizableContentDatabase> synchronizableContentDatabaseProvider;

  private Provider<ISynchronizableContentDatabase> provideSyncDatabaseProvider;

  // Private, so instances come only from Builder.build(). The fields are set before initialize(),
  // but initialize() reads only its parameters and the provider fields it assigns itself.
  private DaggerIDependencyInjectingApplication(ApplicationModule applicationModuleParam,
      DataCollectionModule dataCollectionModuleParam, TileProviderModule tileProviderModuleParam,
      TileRendererModule tileRendererModuleParam, Application applicationParam) {
    this.application = applicationParam;
    this.applicationModule = applicationModuleParam;
    this.tileRendererModule = tileRendererModuleParam;
    this.tileProviderModule = tileProviderModuleParam;
    this.dataCollectionModule = dataCollectionModuleParam;
    initialize(applicationModuleParam, dataCollectionModuleParam, tileProviderModuleParam, tileRendererModuleParam, applicationParam);

  }

  // Each call returns a new, empty Builder. build() then fails unless application(...) was called
  // first.
  public static IDependencyInjectingApplication.Builder builder() {
    return new Builder();
  }

  // Keys are the classes whose instances can be injected through the dispatcher: MainActivity,
  // DataCollectionService, AbstractInjectingReceiver and ActivityRecognitionReceiver. The size of 4
  // matches these entries, so update it when a binding is added or removed.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // The raw Provider casts let each typed subcomponent-factory provider serve as a Provider of
    // AndroidInjector.Factory. Each factory's create method takes only the class used as its key.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(DataCollectionService.class, (Provider) dataCollectionServiceSubcomponentFactoryProvider).put(AbstractInjectingReceiver.class, (Provider) abstractInjectingReceiverSubcomponentFactoryProvider).put(ActivityRecognitionReceiver.class, (Provider) activityRecognitionReceiverSubcomponentFactoryProvider).build();
  }

  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    // A new map and a new dispatcher are built on every call. The empty second map means no
    // bindings are keyed by class name, so lookups use only the four class keys.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private Context getContext() {
    // Goes to the module's provideContext with the same application as provideContextProvider, but
    // it runs the module method again on each use instead of reading that provider.
    return ApplicationModule_ProvideContextFactory.provideContext(applicationModule, application);
  }

  private ClientId getClientId() {
    // Each call makes a new ClientId from the context. ContentClient, DataUploader and the version
    // validator's client each end up with their own ClientId.
    return ClientId_Factory.newInstance(getContext());
  }

  private ContentClient getContentClient() {
    // A new ContentClient is built on every call. getIContentClient wraps it through the module,
    // while getIVersionValidator uses it unwrapped.
    return ContentClient_Factory.newInstance(getClientId());
  }

  private IContentClient getIContentClient() {
    // Every caller gets a separate client. These include the three tile data providers and
    // ServerCellLocationProvider, so no content client is shared between them.
    return ApplicationModule_ProvideContentClientFactory.provideContentClient(applicationModule, getContentClient());
  }

  private CoverageTileDataProvider getCoverageTileDataProvider() {
    // Pairs a new content client with the single memoized tile storage. Cell, wifi and coverage
    // data providers therefore share only the storage object.
    return CoverageTileDataProvider_Factory.newInstance(getIContentClient(), provideTileDataStorageProvider.get());
  }

  private ITileRenderer<StatisticCoverageOverlayTile> getITileRendererOfStatisticCoverageOverlayTile(
      ) {
    // A new StatisticCoverageRenderer is handed to the module on every call, and the module
    // decides what renderer to return for it.
    return TileRendererModule_ProvideCoverageTileRendererFactory.provideCoverageTileRenderer(tileRendererModule, StatisticCoverageRenderer_Factory.newInstance());
  }

  private ITileGenerator<StatisticCoverageOverlayTile> getITileGeneratorOfStatisticCoverageOverlayTile(
      ) {
    // Builds the generator from the bottom up. Both its inputs are new on every call: a coverage
    // data provider (fresh client, shared storage) and a renderer.
    return TileProviderModule_ProvideCoverageTileGeneratorFactory.provideCoverageTileGenerator(tileProviderModule, getCoverageTileDataProvider(), getITileRendererOfStatisticCoverageOverlayTile());
  }

  private IVersionValidator getIVersionValidator() {
    // Receives the plain ContentClient rather than the IContentClient the module makes from it.
    // This builds yet another ClientId for the validator.
    return ApplicationModule_ProvideVersionValidatorFactory.provideVersionValidator(applicationModule, getContentClient());
  }

  private Context getNamedContext() {
    // Uses provideAppContext, a separate module method from provideContext. The wifi hotspot,
    // tile, cell and sync databases take this context, and the other bindings take getContext().
    return ApplicationModule_ProvideAppContextFactory.provideAppContext(applicationModule, application);
  }

  private WifiHotspotDatabase getWifiHotspotDatabase() {
    // Unscoped, so each WifiHandler built by a service subcomponent gets its own hotspot database.
    return WifiHotspotDatabase_Factory.newInstance(getNamedContext());
  }

  private IWifiHotspotDatabase getIWifiHotspotDatabase() {
    return DataCollectionModule_ProvideWifiHotspotDatabaseFactory.provideWifiHotspotDatabase(dataCollectionModule, getWifiHotspotDatabase());
  }

  private WifiManager getWifiManager() {
    // The module is asked again with getContext() on every call, once per WifiHandler built.
    return ApplicationModule_ProvideWifiManagerFactory.provideWifiManager(applicationModule, getContext());
  }

  // Order matters here. Each create call keeps references to the provider fields passed in, so
  // every field must be assigned above the line that uses it. For example, cellDetectorProvider
  // needs the cell database, location and context providers already set, or it would capture a
  // null.
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam,
      final DataCollectionModule dataCollectionModuleParam,
      final TileProviderModule tileProviderModuleParam,
      final TileRendererModule tileRendererModuleParam, final Application applicationParam) {
    // These four providers return a new factory on every get(), and each factory creates a new
    // subcomponent for every injection target.
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_ContributedMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_ContributedMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.dataCollectionServiceSubcomponentFactoryProvider = new Provider<ServiceBuilder_ContributedAndroidInjector.DataCollectionServiceSubcomponent.Factory>() {
      @Override
      public ServiceBuilder_ContributedAndroidInjector.DataCollectionServiceSubcomponent.Factory get(
          ) {
        return new DataCollectionServiceSubcomponentFactory();
      }
    };
    this.abstractInjectingReceiverSubcomponentFactoryProvider = new Provider<BroadcastBuilder_ContributedAbstractInjectingReceiver.AbstractInjectingReceiverSubcomponent.Factory>() {
      @Override
      public BroadcastBuilder_ContributedAbstractInjectingReceiver.AbstractInjectingReceiverSubcomponent.Factory get(
          ) {
        return new AbstractInjectingReceiverSubcomponentFactory();
      }
    };
    this.activityRecognitionReceiverSubcomponentFactoryProvider = new Provider<BroadcastBuilder_ContributedActivityRecognitionReceiver.ActivityRecognitionReceiverSubcomponent.Factory>() {
      @Override
      public BroadcastBuilder_ContributedActivityRecognitionReceiver.ActivityRecognitionReceiverSubcomponent.Factory get(
          ) {
        return new ActivityRecognitionReceiverSubcomponentFactory();
      }
    };
    this.applicationProvider = InstanceFactory.create(applicationParam);
    this.provideContextProvider = ApplicationModule_ProvideContextFactory.create(applicationModuleParam, applicationProvider);
    // DoubleCheck.provider memoizes in a thread-safe way: the first get() calls the wrapped
    // factory, and every later get() returns that same result.
    this.overlayTileCacheProvider = DoubleCheck.provider(OverlayTileCache_Factory.create(provideContextProvider));
    this.provideAppContextProvider = ApplicationModule_ProvideAppContextFactory.create(applicationModuleParam, applicationProvider);
    this.tileDataStorageProvider = TileDataStorage_Factory.create(provideAppContextProvider);
    // Only this wrapper is handed out to the tile data providers, so one storage exists per
    // component even though tileDataStorageProvider itself is unscoped.
    this.provideTileDataStorageProvider = DoubleCheck.provider(TileProviderModule_ProvideTileDataStorageFactory.create(tileProviderModuleParam, tileDataStorageProvider));
    // The module receives the provideContext context and is asked only once, and the result is
    // shared across all subcomponents.
    this.provideLocationProvider = DoubleCheck.provider(ApplicationModule_ProvideLocationProviderFactory.create(applicationModuleParam, provideContextProvider));
    this.cellDatabaseProvider = CellDatabase_Factory.create(provideAppContextProvider);
    this.provideCellDatabaseProvider = DoubleCheck.provider(DataCollectionModule_ProvideCellDatabaseFactory.create(dataCollectionModuleParam, cellDatabaseProvider));
    // The detector takes the memoized cell database and location provider. It therefore shares
    // them with the cell handlers, which inject those same providers.
    this.cellDetectorProvider = CellDetector_Factory.create(provideCellDatabaseProvider, provideLocationProvider, provideContextProvider);
    this.provideCellDetectorProvider = DoubleCheck.provider(DataCollectionModule_ProvideCellDetectorFactory.create(dataCollectionModuleParam, cellDetectorProvider));
    this.synchronizableContentDatabaseProvider = DoubleCheck.provider(SynchronizableContentDatabase_Factory.create(provideAppContextProvider));
    // Wraps an already memoized provider, so the module method runs at most once and always
    // receives the one SynchronizableContentDatabase.
    this.provideSyncDatabaseProvider = DoubleCheck.provider(DataCollectionModule_ProvideSyncDatabaseFactory.create(dataCollectionModuleParam, synchronizableContentDatabaseProvider));
  }

  @Override
  public void inject(SignalFinderApplication application) {
    // Call this after build(). Each call sets the application's injector to a newly built
    // dispatcher.
    injectSignalFinderApplication(application);
  }

  // Gives the application a fresh dispatcher built from the four subcomponent factories above.
  private SignalFinderApplication injectSignalFinderApplication(SignalFinderApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  // mainActivitySubcomponentFactoryProvider returns a new one of these factories on each get(),
  // and the factory holds no state between activities.
  private final class MainActivitySubcomponentFactory implements ActivityBuilder_ContributedMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_ContributedMainActivity.MainActivitySubcomponent create(MainActivity arg0) {
      // A null target throws a NullPointerException here, before any subcomponent is created. The
      // same check guards the other three factories.
      Preconditions.checkNotNull(arg0);
      return new MainActivitySubcomponentImpl(arg0);
    }
  }

  // Same pattern as the activity factory: a new factory per lookup, and a new subcomponent for
  // each service instance.
  private final class DataCollectionServiceSubcomponentFactory implements ServiceBuilder_ContributedAndroidInjector.DataCollectionServiceSubcomponent.Factory {
    @Override
    public ServiceBuilder_ContributedAndroidInjector.DataCollectionServiceSubcomponent create(
        DataCollectionService arg0) {
      Preconditions.checkNotNull(arg0);
      return new DataCollectionServiceSubcomponentImpl(arg0);
    }
  }

  private final class AbstractInjectingReceiverSubcomponentFactory implements BroadcastBuilder_ContributedAbstractInjectingReceiver.AbstractInjectingReceiverSubcomponent.Factory {
    @Override
    public BroadcastBuilder_ContributedAbstractInjectingReceiver.AbstractInjectingReceiverSubcomponent create(
        AbstractInjectingReceiver arg0) {
      Preconditions.checkNotNull(arg0);
      return new AbstractInjectingReceiverSubcomponentImpl(arg0);
    }
  }

  // A null receiver fails the precondition check before a subcomponent is made, just as in the
  // other three factories.
  private final class ActivityRecognitionReceiverSubcomponentFactory implements BroadcastBuilder_ContributedActivityRecognitionReceiver.ActivityRecognitionReceiverSubcomponent.Factory {
    @Override
    public BroadcastBuilder_ContributedActivityRecognitionReceiver.ActivityRecognitionReceiverSubcomponent create(
        ActivityRecognitionReceiver arg0) {
      Preconditions.checkNotNull(arg0);
      return new ActivityRecognitionReceiverSubcomponentImpl(arg0);
    }
  }

  // Builds the map layers for one MainActivity; the constructor ignores the activity. Each inject
  // call constructs a new LayersManager and new layers, while the tile cache, tile storage and
  // location provider come from the component's memoized providers.
  private final class MainActivitySubcomponentImpl implements ActivityBuilder_ContributedMainActivity.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity arg0) {

    }

    private StatisticCoverageTileProvider getStatisticCoverageTileProvider() {
      // The overlay cache is the one component-wide object, the same for every activity. The
      // coverage tile generator passed beside it is new for each call.
      return StatisticCoverageTileProvider_Factory.newInstance(overlayTileCacheProvider.get(), DaggerIDependencyInjectingApplication.this.getITileGeneratorOfStatisticCoverageOverlayTile());
    }

    private MobileHeatmapLayer getMobileHeatmapLayer() {
      // The heatmap layer is the only layer built on the coverage tile provider. The other two
      // layers take a plain data provider.
      return MobileHeatmapLayer_Factory.newInstance(getStatisticCoverageTileProvider(), DaggerIDependencyInjectingApplication.this.getContext());
    }

    private CellTileDataProvider getCellTileDataProvider() {
      // Same shape as the coverage data provider: a new content client plus the shared tile
      // storage.
      return CellTileDataProvider_Factory.newInstance(DaggerIDependencyInjectingApplication.this.getIContentClient(), provideTileDataStorageProvider.get());
    }

    private MobileCellsLayer getMobileCellsLayer() {
      return MobileCellsLayer_Factory.newInstance(DaggerIDependencyInjectingApplication.this.getContext(), getCellTileDataProvider());
    }

    private WifiTileDataProvider getWifiTileDataProvider() {
      // Same shape as the cell data provider: a new content client with the shared tile storage.
      return WifiTileDataProvider_Factory.newInstance(DaggerIDependencyInjectingApplication.this.getIContentClient(), provideTileDataStorageProvider.get());
    }

    private WifiLayer getWifiLayer() {
      return WifiLayer_Factory.newInstance(DaggerIDependencyInjectingApplication.this.getContext(), getWifiTileDataProvider());
    }

    private LayersManager getLayersManager() {
      // LayersManager is constructed with no arguments, and its three layers are set afterwards
      // through member injection.
      return injectLayersManager(LayersManager_Factory.newInstance());
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    private LayersManager injectLayersManager(LayersManager instance) {
      // Each layer getter builds its own data provider and content client, so the three layers
      // share only the context and the tile storage.
      LayersManager_MembersInjector.injectHeatmapLayer(instance, getMobileHeatmapLayer());
      LayersManager_MembersInjector.injectCellsLayer(instance, getMobileCellsLayer());
      LayersManager_MembersInjector.injectWifiLayer(instance, getWifiLayer());
      return instance;
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // The three members have no dependency on each other. Each value is built or fetched on its
      // own, so their order does not change the result.
      MainActivity_MembersInjector.injectLayers(instance, getLayersManager());
      MainActivity_MembersInjector.injectLocationProvider(instance, provideLocationProvider.get());
      // The validator is built fresh for every activity injection, with its own ContentClient and
      // ClientId.
      MainActivity_MembersInjector.injectVersionValidator(instance, DaggerIDependencyInjectingApplication.this.getIVersionValidator());
      return instance;
    }
  }

  // Assembles the IntentProcessorFactory tree for one DataCollectionService, and the service
  // argument is ignored. Four handlers and their helpers are built new on each inject, while the
  // cell database, detector, sync database and location provider are the component's shared
  // instances.
  private final class DataCollectionServiceSubcomponentImpl implements ServiceBuilder_ContributedAndroidInjector.DataCollectionServiceSubcomponent {
    private DataCollectionServiceSubcomponentImpl(DataCollectionService arg0) {

    }

    private ServerCellLocationProvider getServerCellLocationProvider() {
      // ServerCellLocationProvider is constructed with no arguments, and its content client is set
      // afterwards through member injection.
      return injectServerCellLocationProvider(ServerCellLocationProvider_Factory.newInstance());
    }

    private CellLocator getCellLocator() {
      // Takes the two location sources in a fixed order: GoogleCellLocationProvider first,
      // ServerCellLocationProvider second. Swapping them would change which constructor parameter
      // each one fills.
      return CellLocator_Factory.newInstance(GoogleCellLocationProvider_Factory.newInstance(), getServerCellLocationProvider());
    }

    private LocateCurrentCellsHandler getLocateCurrentCellsHandler() {
      return injectLocateCurrentCellsHandler(LocateCurrentCellsHandler_Factory.newInstance());
    }

    private MeasureSignalStrengthHandler getMeasureSignalStrengthHandler() {
      return injectMeasureSignalStrengthHandler(MeasureSignalStrengthHandler_Factory.newInstance());
    }

    private DataUploader getDataUploader() {
      // Each call builds a new DataUploader with its own ClientId, one per DataSynchronizer.
      return DataUploader_Factory.newInstance(DaggerIDependencyInjectingApplication.this.getClientId());
    }

    private DataSynchronizer getDataSynchronizer() {
      // DataSynchronizer is constructed with no arguments, and its sync database and uploader are
      // set by member injection.
      return injectDataSynchronizer(DataSynchronizer_Factory.newInstance());
    }

    private UploadDataHandler getUploadDataHandler() {
      return injectUploadDataHandler(UploadDataHandler_Factory.newInstance());
    }

    private WifiHandler getWifiHandler() {
      return injectWifiHandler(WifiHandler_Factory.newInstance());
    }

    private IntentProcessorFactory getIntentProcessorFactory() {
      return injectIntentProcessorFactory(IntentProcessorFactory_Factory.newInstance());
    }

    @Override
    public void inject(DataCollectionService service) {
      injectDataCollectionService(service);
    }

    private ServerCellLocationProvider injectServerCellLocationProvider(
        ServerCellLocationProvider instance) {
      ServerCellLocationProvider_MembersInjector.injectContentClient(instance, DaggerIDependencyInjectingApplication.this.getIContentClient());
      return instance;
    }

    private LocateCurrentCellsHandler injectLocateCurrentCellsHandler(
        LocateCurrentCellsHandler instance) {
      // Both cell handlers get the component's single cell database and detector, which the
      // detector also uses internally. Each handler gets its own CellLocator.
      BaseCellLocatingHandler_MembersInjector.injectCellDatabase(instance, provideCellDatabaseProvider.get());
      BaseCellLocatingHandler_MembersInjector.injectCellDetector(instance, provideCellDetectorProvider.get());
      BaseCellLocatingHandler_MembersInjector.injectCellLocator(instance, getCellLocator());
      return instance;
    }

    private MeasureSignalStrengthHandler injectMeasureSignalStrengthHandler(
        MeasureSignalStrengthHandler instance) {
      // Same three members as the locate handler, set through the shared BaseCellLocatingHandler
      // injector.
      BaseCellLocatingHandler_MembersInjector.injectCellDatabase(instance, provideCellDatabaseProvider.get());
      BaseCellLocatingHandler_MembersInjector.injectCellDetector(instance, provideCellDetectorProvider.get());
      BaseCellLocatingHandler_MembersInjector.injectCellLocator(instance, getCellLocator());
      return instance;
    }

    private DataSynchronizer injectDataSynchronizer(DataSynchronizer instance) {
      // The sync database is the memoized one, so every DataSynchronizer sees the same object
      // while its uploader is new.
      DataSynchronizer_MembersInjector.injectSyncDatabase(instance, provideSyncDatabaseProvider.get());
      DataSynchronizer_MembersInjector.injectUploader(instance, getDataUploader());
      return instance;
    }

    private UploadDataHandler injectUploadDataHandler(UploadDataHandler instance) {
      // The upload handler's only member is a new DataSynchronizer built for this service
      // injection.
      UploadDataHandler_MembersInjector.injectSynchronizer(instance, getDataSynchronizer());
      return instance;
    }

    private WifiHandler injectWifiHandler(WifiHandler instance) {
      // Mixes per-call objects, the hotspot database and the WifiManager lookup, with the shared
      // location provider.
      WifiHandler_MembersInjector.injectDatabase(instance, DaggerIDependencyInjectingApplication.this.getIWifiHotspotDatabase());
      WifiHandler_MembersInjector.injectLocationProvider(instance, provideLocationProvider.get());
      WifiHandler_MembersInjector.injectWifiManager(instance, DaggerIDependencyInjectingApplication.this.getWifiManager());
      return instance;
    }

    private IntentProcessorFactory injectIntentProcessorFactory(IntentProcessorFactory instance) {
      // All four handlers and their helpers are built during this single inject call, before the
      // service receives the factory.
      IntentProcessorFactory_MembersInjector.injectContext(instance, DaggerIDependencyInjectingApplication.this.getContext());
      IntentProcessorFactory_MembersInjector.injectLocateCurrentCellsHandler(instance, getLocateCurrentCellsHandler());
      IntentProcessorFactory_MembersInjector.injectMeasureSignalStrengthHandler(instance, getMeasureSignalStrengthHandler());
      IntentProcessorFactory_MembersInjector.injectUploadDataHandler(instance, getUploadDataHandler());
      IntentProcessorFactory_MembersInjector.injectWifiHandler(instance, getWifiHandler());
      return instance;
    }

    private DataCollectionService injectDataCollectionService(DataCollectionService instance) {
      // The service's only injected member is the processor factory, and it carries the rest of
      // the graph.
      DataCollectionService_MembersInjector.injectIntentProcessorFactory(instance, getIntentProcessorFactory());
      return instance;
    }
  }

  // No members are injected for this receiver, so inject leaves it unchanged. Its map entry still
  // lets the dispatcher find a factory for it.
  private final class AbstractInjectingReceiverSubcomponentImpl implements BroadcastBuilder_ContributedAbstractInjectingReceiver.AbstractInjectingReceiverSubcomponent {
    private AbstractInjectingReceiverSubcomponentImpl(AbstractInjectingReceiver arg0) {

    }

    @Override
    public void inject(AbstractInjectingReceiver receiver) {
    }
  }

  // Like the other subcomponents, it ignores the receiver passed to its constructor and acts only
  // in inject.
  private final class ActivityRecognitionReceiverSubcomponentImpl implements BroadcastBuilder_ContributedActivityRecognitionReceiver.ActivityRecognitionReceiverSubcomponent {
    private ActivityRecognitionReceiverSubcomponentImpl(ActivityRecognitionReceiver arg0) {

    }

    @Override
    public void inject(ActivityRecognitionReceiver receiver) {
      injectActivityRecognitionReceiver(receiver);
    }

    private ActivityRecognitionReceiver injectActivityRecognitionReceiver(
        ActivityRecognitionReceiver instance) {
      // Receives the same memoized location provider as MainActivity and WifiHandler.
      ActivityRecognitionReceiver_MembersInjector.injectLocationProvider(instance, provideLocationProvider.get());
      return instance;
    }
  }

  // Collects the one required input. The modules are not configurable here and are created inside
  // build().
  private static final class Builder implements IDependencyInjectingApplication.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws a NullPointerException on null, so a null application fails at this
      // setter rather than at build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public IDependencyInjectingApplication build() {
      // Throws an IllegalStateException naming Application if application(...) was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Each build creates fresh modules and a fresh component, so two components never share
      // memoized instances.
      return new DaggerIDependencyInjectingApplication(new ApplicationModule(), new DataCollectionModule(), new TileProviderModule(), new TileRendererModule(), application);
    }
  }
}
