/*
 * Supplies the mobile cells of an area for one operator. A TileDownloader first fetches any server
 * cell tiles the area needs and stores them through ITileDataStorage, then the cells are read from
 * storage. Each thread keeps its own empty-tile creator bound to the operator last requested on
 * that thread, and the downloader uses it to build CellTile shells for the server indexes it
 * needs.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.DataStatus;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.storage.ITileDataStorage;
import com.lanvora.signaltracker.data.tile.CellTile;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.network.IContentClient;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.overlay.exception.TileIncompleteException;
import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;

import java.util.List;

import javax.inject.Inject;

public class CellTileDataProvider {

    private final IContentClient contentClient;
    private final ITileDataStorage dataStorage;
    /**
     * Built during field initialization, before the constructor assigns contentClient; this works
     * because the inner class reads that field through the enclosing instance only when a download
     * runs.
     */
    private final TileDownloader<CellTile> tileDownloader = new TileDownloaderImpl();
    /**
     * Per-thread, so concurrent requests for different operators do not replace each other's
     * creator.
     */
    private final ThreadLocal<TileCreatorImpl> tileCreator = new ThreadLocal<>();

    @Inject
    CellTileDataProvider(IContentClient contentClient, ITileDataStorage dataStorage) {
        this.contentClient = contentClient;
        this.dataStorage = dataStorage;
    }

    public List<MobileCell> loadTileData(LocationSpan locationSpan, MobileOperator operator) throws TileUnavailableException {
        updateTileCreatorIfNeeded(operator);
        try {
            tileDownloader.loadRequiredServerData(locationSpan, tileCreator.get());
        } catch (TileIncompleteException ex) {
            DebugLog.logException(ex);
        }
        return dataStorage.getKnownMobileCells(locationSpan, operator);
    }

    private void updateTileCreatorIfNeeded(MobileOperator operator) {
        TileCreatorImpl creator = tileCreator.get();
        // Operators compare by MCC and MNC only, so a request that differs only in name reuses the
        // existing creator.
        if (creator == null || !creator.operator.equals(operator)) {
            tileCreator.set(new TileCreatorImpl(operator));
        }
    }

    private class TileCreatorImpl implements IEmptyTileCreator<CellTile> {

        private final MobileOperator operator;

        TileCreatorImpl(MobileOperator operator) {
            this.operator = operator;
        }

        @Override
        public CellTile createEmptyTile(ServerTileIndex index) {
            CellTile tile = new CellTile(index);
            tile.setOperator(operator);
            return tile;
        }

    }

    private class StorageAdapter implements TileDownloader.ITileStorageAdapter<CellTile> {

        @Override
        public void storeServerTile(CellTile tile) {
            dataStorage.store(tile);
        }

        @Override
        public DataStatus getTileDataStatus(CellTile tile) {
            return dataStorage.getCellTileStatus(tile);
        }
    }

    private class TileDownloaderImpl extends TileDownloader<CellTile> {

        TileDownloaderImpl() {
            super(new StorageAdapter());
        }

        @Override
        protected void downloadServerTile(CellTile tile) throws NetworkException {
            contentClient.loadCellTileData(tile);
        }

    }

}
