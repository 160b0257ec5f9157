/*
 * Shows a coverage heatmap as a map tile overlay, with tiles from StatisticCoverageTileProvider
 * for the current operator. A wrapping TileProvider brackets each tile fetch with loading start
 * and end callbacks. The overlay exists only between onEnabled and onDisabled, and requestUpdate
 * switches the operator and rebuilds the overlay while the layer is enabled.
 */
package com.lanvora.signaltracker.ui.layer.mobileheatmap;

import android.content.Context;

import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.overlay.StatisticCoverageTileProvider;
import com.lanvora.signaltracker.ui.layer.Layer;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import javax.inject.Inject;

public class MobileHeatmapLayer extends Layer {

    private final StatisticCoverageTileProvider statisticCoverageTileProvider;
    private final TileProvider tileProvider;

    private TileOverlay overlay;

    @Inject
    MobileHeatmapLayer(StatisticCoverageTileProvider statisticCoverageTileProvider, Context context) {
        super(context);
        this.statisticCoverageTileProvider = statisticCoverageTileProvider;
        // Set at construction so the first tiles requested already use an operator.
        statisticCoverageTileProvider.setOperator(Operators.getCurrentOperator(context));

        tileProvider = new TileProvider() {
            @Override
            public Tile getTile(int x, int y, int zoom) {
                // One start and one end callback for each tile fetched.
                onLoadingStarted();
                Tile tile = statisticCoverageTileProvider.getTile(x, y, zoom);
                onLoadingEnded();
                return tile;
            }
        };
    }

    @Override
    public void onEnabled() {
        overlay = getMap().addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
    }

    @Override
    public void onDisabled() {
        // Relies on onEnabled having run first, since only onEnabled assigns overlay.
        overlay.remove();
    }

    @Override
    protected void requestUpdate() {
        // Guarded because onDisabled removes the overlay, which only exists while enabled.
        if (isEnabled()) {
            // Re-add the overlay so its tiles are loaded again for the current operator
            onDisabled();
            statisticCoverageTileProvider.setOperator(Operators.getCurrentOperator(getContext()));
            onEnabled();
        }
    }

    @Override
    public boolean isCurrentZoomLevelSupported() {
        float currentZoom = getMap().getCameraPosition().zoom;
        // Inclusive: a zoom exactly equal to the minimum counts as supported.
        return currentZoom >= StatisticCoverageTileProvider.HEATMAP_MIN_ZOOM_LEVEL;
    }

    @Override
    public boolean isSimDependent() {
        return true;
    }
}
