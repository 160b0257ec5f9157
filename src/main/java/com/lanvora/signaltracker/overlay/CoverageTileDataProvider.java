/*
 * Loads coverage statistics for a map overlay tile and exposes them as an iterator of areas
 * relative to the tile's location span. loadTileData has a TileDownloader fetch the server
 * coverage tiles the span needs for the tile's operator, accepting partial downloads of at least
 * 50 percent, then gives the tile a CoverageAreaIterator. The iterator walks the server tiles that
 * overlap the span, skips those that storage reports as empty, and within each one visits every
 * subtile inside the span, reading signal values from ITileDataStorage.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.baselib.exception.NotImplementedException;
import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.DataStatus;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.storage.ITileDataStorage;
import com.lanvora.signaltracker.data.tile.IStatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.data.tile.StatisticCoverageTile;
import com.lanvora.signaltracker.data.tile.SubtileIndex;
import com.lanvora.signaltracker.network.IContentClient;
import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.overlay.exception.TileIncompleteException;
import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;
import com.lanvora.signaltracker.overlay.model.RelativeCoverageArea;
import com.lanvora.signaltracker.overlay.model.StatisticCoverageOverlayTile;
import com.lanvora.signaltracker.overlay.util.GeoUtils;
import com.lanvora.signaltracker.overlay.util.TileCalculator;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class CoverageTileDataProvider implements ITileDataProvider<StatisticCoverageOverlayTile> {

    /**
     * A partial download at or above this percent still produces a tile: e.g. 40 is rethrown,
     * while 50 marks the tile incomplete and continues.
     */
    private static final int MIN_TILE_COMPLETION_PERCENT = 50;

    private final IContentClient contentClient;
    private final ITileDataStorage dataStorage;
    private final TileDownloader<StatisticCoverageTile> tileDownloader = new TileDownloaderImpl();
    /**
     * Each thread keeps its own creator, which updateTileCreatorIfNeeded rebuilds when that
     * thread's operator changes by MCC or MNC.
     */
    private final ThreadLocal<TileCreatorImpl> tileCreator = new ThreadLocal<>();

    @Inject
    CoverageTileDataProvider(IContentClient contentClient, ITileDataStorage dataStorage) {
        this.contentClient = contentClient;
        this.dataStorage = dataStorage;
    }

    @Override
    public void loadTileData(StatisticCoverageOverlayTile tile) throws TileUnavailableException {
        LocationSpan locationSpan = tile.getLocationSpan();
        updateTileCreatorIfNeeded(tile.getOperator());
        try {
            tileDownloader.loadRequiredServerData(locationSpan, tileCreator.get());
        } catch (TileIncompleteException ex) {
            DebugLog.logException(ex);
            if (ex.getCompletionPercent() < MIN_TILE_COMPLETION_PERCENT) {
                throw ex;
            }
            tile.markAsIncomplete();
        }

        MobileOperator operator = tile.getOperator();
        CoverageAreaIterator iterator = new CoverageAreaIterator(locationSpan, operator);
        // The iterator's constructor already reads storage up to the first non-empty server tile;
        // the remaining tiles are read as the tile advances the iterator.
        tile.setCoverageData(iterator);
    }

    private void updateTileCreatorIfNeeded(MobileOperator operator) {
        TileCreatorImpl creator = tileCreator.get();
        if (creator == null || !creator.operator.equals(operator)) {
            tileCreator.set(new TileCreatorImpl(operator));
        }
    }

    /**
     * Yields one RelativeCoverageArea per subtile of the span, tile by tile, with
     * RelativeCoverageArea.EMPTY for subtiles that hold no data; coordinates are fractions of the
     * span's width and height.
     */
    class CoverageAreaIterator implements Iterator<RelativeCoverageArea> {

        /**
         * Highest subtile index on either axis, used as the end bound in server tiles that the
         * span extends past.
         */
        private static final int LAST_INDEX = 255;

        private final MobileOperator operator;

        private int currentTileIndex = 0;

        private boolean atEnd;
        private IterationIndex iterationIndex;
        private final long startLongitude;
        private final long endLatitude;
        private final SubtileIndex left;
        private final SubtileIndex right;
        private final SubtileIndex top;
        private final SubtileIndex bottom;
        /**
         * Span size in microdegrees, held as doubles so the relative coordinates come out as
         * fractions rather than truncated integers.
         */
        private final double width;
        private final double height;
        private final List<ServerTileIndex> tiles;

        CoverageAreaIterator(LocationSpan area, MobileOperator operator) {
            this.operator = operator;

            startLongitude = area.getStartLongitude();
            endLatitude = area.getEndLatitude();

            // Subtile positions of the span's four edges; top comes from the end latitude and
            // bottom from the start latitude.
            left = GeoUtils.longitudeMicroDegreesToSubtileIndex(startLongitude);
            right = GeoUtils.longitudeMicroDegreesToSubtileIndex(area.getEndLongitude());
            top = GeoUtils.latitudeMicroDegreesToSubtileIndex(endLatitude);
            bottom = GeoUtils.latitudeMicroDegreesToSubtileIndex(area.getStartLatitude());

            width = area.getEndLongitude() - startLongitude;
            height = endLatitude - area.getStartLatitude();

            tiles = TileCalculator.getOverlappingTiles(area);
            moveToNextTile();
        }

        /**
         * Skips empty server tiles until one with data is found or the list runs out; atEnd ends
         * up true when the last tile tried was empty or no tiles remained. E.g. for tiles [empty,
         * data, data], the first call consumes two entries and stops on the second.
         */
        private boolean moveToNextTile() {
            if (currentTileIndex < tiles.size()) {
                boolean empty;
                do {
                    empty = !doMoveToNextTile();
                } while (currentTileIndex < tiles.size() && empty);
                atEnd = currentTileIndex > tiles.size() || empty;
            } else {
                atEnd = true;
            }

            return !atEnd;
        }

        private boolean doMoveToNextTile() {
            // The post-increment leaves currentTileIndex pointing at the next tile still to try.
            ServerTileIndex index = tiles.get(currentTileIndex++);
            IStatisticCoverageTile serverTile = dataStorage.getStatisticCoverageTile(index, operator);
            if (!serverTile.isEmpty()) {
                iterationIndex = new IterationIndex(index, serverTile);
                iterationIndex.moveToFirst();
                return true;
            }
            return false;
        }

        @Override
        public boolean hasNext() {
            return !atEnd;
        }

        @Override
        public RelativeCoverageArea next() {
            if (iterationIndex.atEnd) {
                throw new IllegalStateException("past the end of this iterator");
            }
            // The area is computed before advancing, so the returned value belongs to the position
            // held before the move.
            RelativeCoverageArea current = iterationIndex.calculateCurrent();
            if (!iterationIndex.moveToNext()) {
                moveToNextTile();
            }
            return current;
        }

        @Override
        public void remove() {
            throw new NotImplementedException();
        }

        /**
         * Cursor over one server tile's subtiles inside the span: x runs from startIndexX to
         * endIndexX inclusive within a row, then the row index advances until endIndexY.
         */
        class IterationIndex {
            int indexX;
            int indexY;

            int startIndexX;
            int endIndexX;
            int startIndexY;
            int endIndexY;

            int tileX;
            int tileY;

            long latitude;
            long nextLatitude;
            int subtileShift;

            final RelativeCoverageArea reusableData = new RelativeCoverageArea();

            IStatisticCoverageTile serverTile;

            boolean atEnd;

            IterationIndex(ServerTileIndex tileIndex, IStatisticCoverageTile serverTile) {
                tileX = tileIndex.longitudeIndex;
                tileY = tileIndex.latitudeIndex;

                this.serverTile = serverTile;

                // Each bound is clipped to the span edge only in the server tile that contains
                // that edge; e.g. if left falls in this tile at subtile 100, columns start at 100,
                // while a tile wholly inside the span uses 0 through LAST_INDEX.
                startIndexX = (left.getOwnerTileIndex() == tileX) ? left.getSubtileIndex() : 0;

                endIndexX = (right.getOwnerTileIndex() == tileX) ? right.getSubtileIndex() : LAST_INDEX;

                startIndexY = (bottom.getOwnerTileIndex() == tileY) ? bottom.getSubtileIndex() : 0;

                endIndexY = (top.getOwnerTileIndex() == tileY) ? top.getSubtileIndex() : LAST_INDEX;
            }

            void moveToFirst() {
                indexY = startIndexY;
                indexX = startIndexX;
                updateLatitudeIndexes();
            }

            /**
             * Stores the row's two latitude bounds and the row's offset in the tile's flat signal
             * array, so moving along x needs no recomputation.
             */
            private void updateLatitudeIndexes() {
                latitude = GeoUtils.latitudeTileIndexToMicroDegrees(tileY, indexY);
                nextLatitude = GeoUtils.latitudeTileIndexToMicroDegrees(tileY, indexY + 1);
                // Row-major layout: subtile (x, y) is read at index y * SUBTILES_PER_SIDE + x.
                subtileShift = indexY * IStatisticCoverageTile.SUBTILES_PER_SIDE;
            }

            RelativeCoverageArea calculateCurrent() {
                byte signalStrength = serverTile.getSignalStrength(subtileShift + indexX);
                // 127 marks a subtile without data
                if (signalStrength == IStatisticCoverageTile.NO_DATA) {
                    return RelativeCoverageArea.EMPTY;
                } else {
                    long longitude = GeoUtils.longitudeTileIndexToMicroDegrees(tileX, indexX);
                    long nextLongitude = GeoUtils.longitudeTileIndexToMicroDegrees(tileX, indexX + 1);
                    // x is measured from the span's start longitude and y downward from its end
                    // latitude: with start longitude 0, end latitude 1000, and width and height of
                    // 1000, a subtile from longitude 250 to 500 and latitude 200 to 300 gives x
                    // 0.25 to 0.5 and y 0.8 to 0.7. The one reusableData object is refilled for
                    // each subtile instead of allocating new ones.
                    return reusableData.fillData((longitude - startLongitude) / width, (nextLongitude - startLongitude) / width, (endLatitude - latitude) / height,
                            (endLatitude - nextLatitude) / height, signalStrength);
                }
            }

            boolean moveToNext() {
                // Returns false only after the last column of the last row, setting atEnd so that
                // CoverageAreaIterator moves on to the next server tile.
                if (indexX < endIndexX) {
                    indexX++;
                    return true;
                } else if (indexY < endIndexY) {
                    indexY++;
                    indexX = startIndexX;
                    updateLatitudeIndexes();
                    return true;
                } else {
                    atEnd = true;
                    return false;
                }
            }

            boolean hasNext() {
                return !atEnd;
            }

        }
    }

    /**
     * Builds StatisticCoverageTile shells for the downloader, each bound to this creator's
     * operator.
     */
    private class TileCreatorImpl implements IEmptyTileCreator<StatisticCoverageTile> {

        private final MobileOperator operator;

        TileCreatorImpl(MobileOperator operator) {
            this.operator = operator;
        }

        @Override
        public StatisticCoverageTile createEmptyTile(ServerTileIndex index) {
            return new StatisticCoverageTile(index, operator);
        }

    }

    /**
     * Lets TileDownloader persist downloaded tiles and ask storage which tiles it already holds,
     * through the coverage-specific storage calls.
     */
    private class StorageAdapterImpl implements TileDownloader.ITileStorageAdapter<StatisticCoverageTile> {

        @Override
        public void storeServerTile(StatisticCoverageTile tile) {
            dataStorage.store(tile);

        }

        @Override
        public DataStatus getTileDataStatus(StatisticCoverageTile tile) {
            return dataStorage.getCoverageTileStatus(tile);
        }

    }

    /**
     * Downloads through the content client, while the StorageAdapterImpl passed to the base class
     * handles storage.
     */
    private class TileDownloaderImpl extends TileDownloader<StatisticCoverageTile> {

        TileDownloaderImpl() {
            super(new StorageAdapterImpl());
        }

        @Override
        protected void downloadServerTile(StatisticCoverageTile tile) throws NetworkException {
            contentClient.loadCoverageTileData(tile);
        }
    }
}
