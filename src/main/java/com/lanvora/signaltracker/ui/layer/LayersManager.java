/*
 * Holds one instance of each layer kind, keyed by LayerType, and keeps at most one of them
 * current. init fills the map and stores the shared listener and display. setMap then passes the
 * map to every layer. switchToLayer detaches the old layer before it attaches, enables and resumes
 * the new one. The activity's onResume and onPause reach only the current layer, and they do
 * nothing before the first switch.
 */
package com.lanvora.signaltracker.ui.layer;

import com.lanvora.baselib.exception.NotImplementedException;
import com.lanvora.signaltracker.ui.layer.mobilecells.MobileCellsLayer;
import com.lanvora.signaltracker.ui.layer.mobileheatmap.MobileHeatmapLayer;
import com.lanvora.signaltracker.ui.layer.wifi.WifiLayer;
import com.google.android.gms.maps.GoogleMap;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class LayersManager {

    @Inject
    MobileHeatmapLayer heatmapLayer;

    @Inject
    MobileCellsLayer cellsLayer;

    @Inject
    WifiLayer wifiLayer;

    /**
     * Filled in init; before that, setMap has no layers to loop over and switchToLayer finds
     * nothing for the type.
     */
    private final Map<LayerType, Layer> layers = new HashMap<>();

    private Layer currentLayer;
    private LayerType currentLayerType;
    private LoadingStateListener loadingStateListener;
    private LayerMessagesDisplay messagesDisplay;

    @Inject
    LayersManager() {}

    public void init(LoadingStateListener loadingStateListener, LayerMessagesDisplay messagesDisplay) {
        layers.put(LayerType.MOBILE_HEATMAP, heatmapLayer);
        layers.put(LayerType.MOBILE_CELLS, cellsLayer);
        layers.put(LayerType.WIFI, wifiLayer);

        this.loadingStateListener = loadingStateListener;
        this.messagesDisplay = messagesDisplay;
    }

    public void onResume() {
        if (currentLayer != null) {
            currentLayer.onResume();
        }
    }

    public void onPause() {
        if (currentLayer != null) {
            currentLayer.onPause();
        }
    }

    public void switchToLayer(LayerType layerType) {
        // Switching to the active type returns early, so that layer is not paused and resumed
        // again.
        if (currentLayerType == layerType) {
            return;
        }

        if (currentLayer != null) {
            // Detached first, so the hideAllMessages in the outgoing layer's onPause no longer
            // reaches the shared display.
            currentLayer.setLoadingStateListener(null);
            currentLayer.setMessagesDisplay(null);
            currentLayer.onPause();
            currentLayer.disable();
        }

        currentLayerType = layerType;
        currentLayer = layers.get(currentLayerType);

        // A type with no entry in the map throws here, and so does any type before init has run.
        if (currentLayer == null) {
            throw new NotImplementedException();
        }

        // Attached before enable and onResume, so the warnings from the first SIM and zoom checks
        // reach the display.
        currentLayer.setLoadingStateListener(loadingStateListener);
        currentLayer.setMessagesDisplay(messagesDisplay);
        currentLayer.enable();
        currentLayer.onResume();
    }

    public Layer getCurrentLayer() {
        return currentLayer;
    }

    /**
     * Must follow init, because the layers are only in the map after it.
     */
    public void setMap(GoogleMap map) {
        for (Layer layer: layers.values()) {
            layer.init(map);
        }
    }
}
