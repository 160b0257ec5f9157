/*
 * Makes sure the server data behind a map area is in local storage before tiles are built from it.
 * loadRequiredServerData finds the server tiles that overlap a span and asks the storage adapter
 * for the status of each. Absent or outdated tiles are fetched through the subclass's
 * downloadServerTile and then stored. Downloads of the same tile are shared through a
 * DownloadQueue: the first caller fetches it and later callers wait. The result is reported by
 * exceptions: none when all data is there, TileIncompleteException for partial data and
 * TileUnavailableException when nothing is usable.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.baselib.util.debug.DebugTimer;
import com.lanvora.signaltracker.analytics.error.TileDownloadError;
import com.lanvora.signaltracker.data.DataStatus;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.tile.ServerTile;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.event.NetworkErrorOccurredEvent;
import com.lanvora.signaltracker.network.DownloadQueue;
import com.lanvora.signaltracker.overlay.exception.TileIncompleteException;
import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;
import com.lanvora.signaltracker.overlay.util.TileCalculator;

import java.util.List;

/**
 * This class is designed to get data for overlay tiles from server and save it to local db
 */
public abstract class TileDownloader<T extends ServerTile> {

    /**
     * Blocks on the caller's thread and runs only for the caller that enqueued the tile; the
     * filled tile is then passed to storeServerTile.
     */
    protected abstract void downloadServerTile(T tile) throws NetworkException;

    /**
     * Lets subclasses decide where server tiles are kept and how their freshness is judged.
     */
    public interface ITileStorageAdapter<T extends ServerTile> {
        DataStatus getTileDataStatus(T tile);

        void storeServerTile(T tile);
    }

    private final ITileStorageAdapter<T> storageAdapter;

    public TileDownloader(ITileStorageAdapter<T> storageAdapter) {
        this.storageAdapter = storageAdapter;
    }

    private final DownloadQueue<T> tileQueue = new DownloadQueue<>();

    public final void loadRequiredServerData(LocationSpan span, IEmptyTileCreator<T> tileCreator) throws TileUnavailableException {
        List<ServerTileIndex> serverTiles = TileCalculator.getOverlappingTiles(span);
        downloadRequiredServerTiles(serverTiles, tileCreator);
    }

    private void downloadRequiredServerTiles(List<ServerTileIndex> serverTiles, IEmptyTileCreator<T> tileCreator) throws TileUnavailableException {
        // An empty list leaves loadedTiles at 0 and ends in TileUnavailableException.
        int requiredTileNumber = serverTiles.size();
        int loadedTiles = 0;

        boolean networkErrorOccurred = false;
        for (ServerTileIndex tileIndex : serverTiles) {
            DebugLog.i("loading server tile " + tileIndex.toString());
            T tile = tileCreator.createEmptyTile(tileIndex);

            try {
                switch (storageAdapter.getTileDataStatus(tile)) {
                    case ABSENT:
                        DebugLog.i("tile " + tile.getTileIndex().toString() + " is not in storage");
                        downloadTile(tile);
                        break;
                    case OUTDATED:
                        DebugLog.i("tile " + tile.getTileIndex().toString() + " is outdated");
                        try {
                            downloadTile(tile);
                        } catch (NetworkException e) {
                            ++loadedTiles;
                            throw e;
                        }
                        break;
                    case ACTUAL:
                        DebugLog.i("tile " + tileIndex.toString() + " obtained from local storage");
                        break;
                }

                // Reached for actual tiles and for successful downloads; an absent tile whose
                // download failed is not counted.
                ++loadedTiles;
            } catch (NetworkException e) {
                DebugLog.logException(e);
                networkErrorOccurred = true;
            }
        }

        if (networkErrorOccurred) {
            // Raised once per call, after every tile was tried, not once per failed tile.
            new NetworkErrorOccurredEvent().submit();
        }

        if (loadedTiles == 0) {
            throw new TileUnavailableException("couldn't download data for tile");
        }

        if (loadedTiles < requiredTileNumber) {
            // Carries the loaded share, so 3 of 4 tiles gives 0.75.
            throw new TileIncompleteException(loadedTiles / ((double) requiredTileNumber));
        }
    }

    private void downloadTile(T tile) throws NetworkException {
        String tileIdStr = tile.getTileIdString();

        // Only the first caller for a tile downloads it. Concurrent callers for the same tile
        // block until it leaves the queue, and fail as well unless it was stored.
        if (tileQueue.enqueue(tile)) {
            try {
                //blocking download operation
                DebugTimer.startInterval("downloading tile " + tileIdStr);
                downloadServerTile(tile);
                storageAdapter.storeServerTile(tile);
                DebugTimer.endInterval();
            } catch (NetworkException e) {
                new TileDownloadError(e.getMessage(), e).submit();
                throw e;
            } finally {
                // Removing the tile in finally wakes waiting callers even when the download
                // failed.
                tileQueue.remove(tile);
            }
        } else {
            DebugTimer.startInterval("waiting for tile " + tileIdStr);
            tileQueue.waitForObject(tile);
            DebugTimer.endInterval();
            // The first caller's download may have failed and stored nothing.
            if (storageAdapter.getTileDataStatus(tile) != DataStatus.ACTUAL) {
                throw new NetworkException("tile " + tileIdStr + " was not downloaded");
            }
        }
    }
}
