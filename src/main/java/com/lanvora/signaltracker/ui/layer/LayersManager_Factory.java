/*
 * Builds LayersManager instances for the dependency injection framework. It creates each one
 * through the package-private no-argument constructor and then fills its three layer fields from
 * providers. Each get call asks every provider once, so how those providers are scoped decides
 * whether different managers share the same layer objects.
 */
package com.lanvora.signaltracker.ui.layer;

import com.lanvora.signaltracker.ui.layer.mobilecells.MobileCellsLayer;
import com.lanvora.signaltracker.ui.layer.mobileheatmap.MobileHeatmapLayer;
import com.lanvora.signaltracker.ui.layer.wifi.WifiLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LayersManager_Factory implements Factory<LayersManager> {
  private final Provider<MobileHeatmapLayer> heatmapLayerProvider;

  private final Provider<MobileCellsLayer> cellsLayerProvider;

  private final Provider<WifiLayer> wifiLayerProvider;

  public LayersManager_Factory(
      Provider<MobileHeatmapLayer> heatmapLayerProvider,
      Provider<MobileCellsLayer> cellsLayerProvider,
      Provider<WifiLayer> wifiLayerProvider) {
    this.heatmapLayerProvider = heatmapLayerProvider;
    this.cellsLayerProvider = cellsLayerProvider;
    this.wifiLayerProvider = wifiLayerProvider;
  }

  @Override
  public LayersManager get() {
    // The fields are set after construction, so the constructor must not use them; init reads them
    // later.
    LayersManager instance = newInstance();
    LayersManager_MembersInjector.injectHeatmapLayer(instance, heatmapLayerProvider.get());
    LayersManager_MembersInjector.injectCellsLayer(instance, cellsLayerProvider.get());
    LayersManager_MembersInjector.injectWifiLayer(instance, wifiLayerProvider.get());
    return instance;
  }

  public static LayersManager_Factory create(
      Provider<MobileHeatmapLayer> heatmapLayerProvider,
      Provider<MobileCellsLayer> cellsLayerProvider,
      Provider<WifiLayer> wifiLayerProvider) {
    return new LayersManager_Factory(heatmapLayerProvider, cellsLayerProvider, wifiLayerProvider);
  }

  /**
   * Builds a manager with no layers set, so the fields must be injected before init is called.
   */
  public static LayersManager newInstance() {
    return new LayersManager();
  }
}
