package com.lanvora.signaltracker.overlay;

import android.graphics.Bitmap;

import com.lanvora.signaltracker.overlay.model.AbstractOverlayTile;

/**
 * Implementations of this interface renders tiles, visualizes tile data
 */
public interface ITileRenderer<T extends AbstractOverlayTile> {
    /**
     * Draws a {@link android.graphics.Bitmap} from the tile data and returns it
     */
    Bitmap renderTile(T tile);
}
