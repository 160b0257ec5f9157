/*
 * Returns the Wi-Fi hotspots known for a map span, after first making sure the server tiles that
 * cover it are in local storage. The inner downloader fetches tiles through the content client,
 * and the storage adapter saves them and reports their status through the tile data storage. The
 * tile creator makes an empty Wi-Fi tile for each server index. A partial download is logged and
 * the stored hotspots are returned anyway, while other TileUnavailableExceptions reach the caller.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.DataStatus;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.model.WifiHotspotPoi;
import com.lanvora.signaltracker.data.storage.ITileDataStorage;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.data.tile.WifiHotspotTile;
import com.lanvora.signaltracker.network.IContentClient;
import com.lanvora.signaltracker.overlay.exception.TileIncompleteException;
import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;

import java.util.List;

import javax.inject.Inject;

public class WifiTileDataProvider {
    /**
     * The inner classes read contentClient and dataStorage only when called, so creating them
     * here, before the constructor assigns those fields, works.
     */
    private final TileDownloader<WifiHotspotTile> tileDownloader = new TileDownloaderImpl();
    private final IEmptyTileCreator<WifiHotspotTile> tileCreator = new TileCreatorImpl();
    private final IContentClient contentClient;
    private final ITileDataStorage dataStorage;

    @Inject
    WifiTileDataProvider(IContentClient contentClient, ITileDataStorage dataStorage) {
        this.contentClient = contentClient;
        this.dataStorage = dataStorage;
    }

    public List<WifiHotspotPoi> loadTileData(LocationSpan span) throws TileUnavailableException {
        try {
            tileDownloader.loadRequiredServerData(span, tileCreator);
        } catch (TileIncompleteException e) {
            DebugLog.logException(e);
        }

        // Read from local storage rather than from the downloads, so hotspots stored earlier
        // appear even for tiles whose refresh failed.
        return dataStorage.getKnownWifiHotspots(span);
    }

    private class TileCreatorImpl implements IEmptyTileCreator<WifiHotspotTile> {
        @Override
        public WifiHotspotTile createEmptyTile(ServerTileIndex tileIndex) {
            return new WifiHotspotTile(tileIndex);
        }
    }

    private class TileDownloaderImpl extends TileDownloader<WifiHotspotTile> {
        TileDownloaderImpl() {
            super(new StorageAdapter());
        }

        @Override
        protected void downloadServerTile(WifiHotspotTile tile) throws NetworkException {
            contentClient.loadWifiTileData(tile);
        }
    }

    private class StorageAdapter implements TileDownloader.ITileStorageAdapter<WifiHotspotTile> {
        @Override
        public void storeServerTile(WifiHotspotTile tile) {
            dataStorage.store(tile);
        }

        @Override
        public DataStatus getTileDataStatus(WifiHotspotTile tile) {
            return dataStorage.getWifiTileStatus(tile);
        }
    }
}
