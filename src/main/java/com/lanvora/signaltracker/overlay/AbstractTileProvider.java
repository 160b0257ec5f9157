/*
 * Implements the Google Maps TileProvider contract on top of a tile cache and a tile generator.
 * getTile rejects zooms below the subclass minimum, builds an empty tile through createEmptyTile,
 * tries the cache, and falls back to generating the tile when the cache lacks it or fails to load
 * it. Generated tiles are saved only when complete, but they are returned either way.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;
import com.lanvora.signaltracker.overlay.model.AbstractOverlayTile;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

public abstract class AbstractTileProvider<T extends AbstractOverlayTile> implements TileProvider {
    
    private final ITileCache cache; 
    private final ITileGenerator<T> tileGenerator;

    protected AbstractTileProvider(ITileCache cache, ITileGenerator<T> tileGenerator) {
        this.cache = cache;
        this.tileGenerator = tileGenerator;
    }

    @Override
    public Tile getTile(int x, int y, int z) {
        final int minZoomLevel = getMinTileZoom();
        if (z < minZoomLevel) {
            return NO_TILE;
        }
        
        T tile = createEmptyTile(x, y, z);
        String strTile = tile.getTileIndex().toString();        
        DebugLog.i("requested tile " + strTile);
        
        // A failed cache load is logged and not returned, so control falls through to generation
        // below.
        if (cache.hasTile(tile)) {
            try {
                cache.loadTile(tile);
                DebugLog.i("tile " + strTile + " loaded from cache");
                return tile.getMapsTile();
            } catch (TileUnavailableException ex) {
                DebugLog.logException(ex);
            }
        }

        try {
            tileGenerator.generateTile(tile);
            DebugLog.i("tile " + strTile + " generated");
            // Incomplete tiles are still drawn but never cached, so the next request for the same
            // index generates them again.
            if (tile.isComplete()) {
                cache.saveTile(tile);
            }
            if (!tile.isComplete()) {
            	DebugLog.e("tile " + strTile + " is incomplete and won't be cached");
            }
            return tile.getMapsTile();
        } catch (TileUnavailableException ex) {
        	// Returning null below tells the Maps SDK the tile is unavailable for now; any other
        	// throwable is logged and rethrown.
        	DebugLog.logExceptionWithStackTrace(ex);
        } catch (Throwable e) {
        	DebugLog.logExceptionWithStackTrace(e);
        	throw e;
        }
        
        return null;
    }

    protected abstract T createEmptyTile(int x, int y, int z);

    protected abstract int getMinTileZoom();
}
