/*
 * Template for renderers: renderTile, which subclasses cannot override, allocates a new square
 * ARGB_8888 bitmap of the configured side on every call, wraps it in a Canvas, lets onRenderTile
 * draw the tile onto it and returns that bitmap.
 */
package com.lanvora.signaltracker.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanvora.signaltracker.overlay.model.AbstractOverlayTile;

public abstract class AbstractTileRenderer<T extends AbstractOverlayTile> implements ITileRenderer<T> {
    
    private final int bitmapSizePx;
    
    protected AbstractTileRenderer(int bitmapSizePx) {
        this.bitmapSizePx = bitmapSizePx;        
    }
    
    protected int getBitmapSizePx() {
        return bitmapSizePx;
    }

    @Override
    public final Bitmap renderTile(T tile) {
        Bitmap bmpOverlay = Bitmap.createBitmap(bitmapSizePx, bitmapSizePx, Bitmap.Config.ARGB_8888);
        Canvas canvasOverlay = new Canvas(bmpOverlay);        
        onRenderTile(tile, canvasOverlay);
        return bmpOverlay;
    }

    protected abstract void onRenderTile(T tile, Canvas canvas);

}
