/*
 * Fills the three injected layer fields of an existing LayersManager. injectMembers takes one
 * instance from each provider, in the order heatmap, cells, wifi. Each static setter writes one
 * field, which lets the factory reuse them without creating an injector. The fields are
 * package-private, so these setters in the same package can assign them directly.
 */
package com.lanvora.signaltracker.ui.layer;

import com.lanvora.signaltracker.ui.layer.mobilecells.MobileCellsLayer;
import com.lanvora.signaltracker.ui.layer.mobileheatmap.MobileHeatmapLayer;
import com.lanvora.signaltracker.ui.layer.wifi.WifiLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LayersManager_MembersInjector implements MembersInjector<LayersManager> {
  private final Provider<MobileHeatmapLayer> heatmapLayerProvider;

  private final Provider<MobileCellsLayer> cellsLayerProvider;

  private final Provider<WifiLayer> wifiLayerProvider;

  public LayersManager_MembersInjector(
      Provider<MobileHeatmapLayer> heatmapLayerProvider,
      Provider<MobileCellsLayer> cellsLayerProvider,
      Provider<WifiLayer> wifiLayerProvider) {
    this.heatmapLayerProvider = heatmapLayerProvider;
    this.cellsLayerProvider = cellsLayerProvider;
    this.wifiLayerProvider = wifiLayerProvider;
  }

  public static MembersInjector<LayersManager> create(
      Provider<MobileHeatmapLayer> heatmapLayerProvider,
      Provider<MobileCellsLayer> cellsLayerProvider,
      Provider<WifiLayer> wifiLayerProvider) {
    return new LayersManager_MembersInjector(
        heatmapLayerProvider, cellsLayerProvider, wifiLayerProvider);
  }

  /**
   * Overwrites any values the fields already hold.
   */
  @Override
  public void injectMembers(LayersManager instance) {
    injectHeatmapLayer(instance, heatmapLayerProvider.get());
    injectCellsLayer(instance, cellsLayerProvider.get());
    injectWifiLayer(instance, wifiLayerProvider.get());
  }

  /**
   * Writes the field without any check; a null here ends up as a null map entry in init, and
   * switchToLayer then throws for that type.
   */
  public static void injectHeatmapLayer(
      LayersManager instance, MobileHeatmapLayer heatmapLayer) {
    instance.heatmapLayer = heatmapLayer;
  }

  public static void injectCellsLayer(LayersManager instance, MobileCellsLayer cellsLayer) {
    instance.cellsLayer = cellsLayer;
  }

  public static void injectWifiLayer(LayersManager instance, WifiLayer wifiLayer) {
    instance.wifiLayer = wifiLayer;
  }
}
