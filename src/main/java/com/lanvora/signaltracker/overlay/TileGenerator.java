/*
 * Builds a finished overlay tile: the data provider fills the empty tile, the renderer draws a
 * bitmap from it, and the bitmap is PNG-encoded into the tile's maps Tile. A data failure throws
 * TileUnavailableException before anything is rendered.
 */
package com.lanvora.signaltracker.overlay;

import android.graphics.Bitmap;

import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;
import com.lanvora.signaltracker.overlay.model.AbstractOverlayTile;
import com.google.android.gms.maps.model.Tile;

import java.io.ByteArrayOutputStream;

public class TileGenerator<T extends AbstractOverlayTile> implements ITileGenerator<T> {

    private final ITileDataProvider<T> dataProvider;
    private final ITileRenderer<T> renderer;

    private static final int BUFFER_SIZE = 16 * 1024;

    public TileGenerator(ITileDataProvider<T> dataProvider, ITileRenderer<T> renderer) {
        this.dataProvider = dataProvider;
        this.renderer = renderer;
    }

    @Override
    public void generateTile(T tile) throws TileUnavailableException {
        dataProvider.loadTileData(tile);
        Bitmap image = renderer.renderTile(tile);

        ByteArrayOutputStream stream = new ByteArrayOutputStream(BUFFER_SIZE);
        // PNG is lossless, so the quality value 0 does not degrade it. The 16 KiB buffer is only a
        // starting size and grows as needed.
        image.compress(Bitmap.CompressFormat.PNG, 0, stream);
        tile.setMapsTile(new Tile(image.getWidth(), image.getHeight(), stream.toByteArray()));
    }
}
