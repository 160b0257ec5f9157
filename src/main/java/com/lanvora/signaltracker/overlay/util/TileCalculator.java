package com.lanvora.signaltracker.overlay.util;

import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;
import com.lanvora.signaltracker.overlay.model.TileIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods to get tiles having particular intersection with locations or bounding boxes
 */
public final class TileCalculator {

    private static final int MICRO = 1000000;

    private TileCalculator() {
    }

    /**
     * A 'worst-case' method to retrieve server-tiles that potentially intersect with a location span.
     *
     * @param tileLocation The location of the supposed tile.
     * @return a list of {@link ServerTileIndex}es that potentially intersect with the 'tile'.
     */
    public static List<ServerTileIndex> getOverlappingTiles(LocationSpan tileLocation) {
        // Corners of the span are mapped to server tile indexes. The end latitude is the northern
        // edge, so it gives the larger row index.
        int topLeftEdgeLongitude = GeoUtils.longitudeMicroDegreesToTileIndex(tileLocation.getStartLongitude());
        int bottomRightEdgeLongitude = GeoUtils.longitudeMicroDegreesToTileIndex(tileLocation.getEndLongitude());
        int topLeftEdgeLatitude = GeoUtils.latitudeMicroDegreesToTileIndex(tileLocation.getEndLatitude());
        int bottomRightEdgeLatitude = GeoUtils.latitudeMicroDegreesToTileIndex(tileLocation.getStartLatitude());
        // Columns × rows, used only as the list capacity. Columns 3..4 and rows 10..12 give 2 × 3
        // = 6.
        int serverTilesCount = (1 + bottomRightEdgeLongitude - topLeftEdgeLongitude) * (1 + topLeftEdgeLatitude - bottomRightEdgeLatitude);
        List<ServerTileIndex> tiles = new ArrayList<>(serverTilesCount);

        for (int x = topLeftEdgeLongitude; x <= bottomRightEdgeLongitude; x++) {
            // ServerTileIndex takes the latitude index first, then the longitude index.
            for (int y = bottomRightEdgeLatitude; y <= topLeftEdgeLatitude; y++)
                tiles.add(new ServerTileIndex(y, x));
        }

        return tiles;
    }

    /**
     * A 'worst-case' method to retrieve server-tiles that potentially intersect with an overlay tile.
     *
     * @param overlayTileIndex Overlay tile coordinates
     * @return a list of {@link ServerTileIndex}es that potentially intersect with the 'tile'.
     */
    public static List<ServerTileIndex> getOverlappingTiles(TileIndex overlayTileIndex) {
        return getOverlappingTiles(getTileLocation(overlayTileIndex));
    }

    /**
     * Retrieve location span of overlay tile
     * @param tileIndex indicates location area info
     * @return the location span of the {@link TileIndex}
     */
    public static LocationSpan getTileLocation(TileIndex tileIndex) {
        // Overlay rows grow southwards, so y + 1 is the southern (start) edge and y the northern
        // (end) edge.
        double startLatitude = GeoUtils.tileToLatitude(tileIndex.y + 1, tileIndex.zoom);
        double endLatitude = GeoUtils.tileToLatitude(tileIndex.y, tileIndex.zoom);
        double startLongitude = GeoUtils.tileToLongitude(tileIndex.x, tileIndex.zoom);
        double endLongitude = GeoUtils.tileToLongitude(tileIndex.x + 1, tileIndex.zoom);

        // Casting truncates toward zero, which can move each edge up to one micro-degree toward
        // the equator or the prime meridian.
        return new LocationSpan((long)(startLatitude * MICRO), (long)(endLatitude * MICRO),
                (long)(startLongitude * MICRO), (long)(endLongitude * MICRO));
    }

    /**
     * Retrieve location span of server tile
     * @param tileIndex indicates location area info
     * @return the location span of the {@link ServerTileIndex}
     */
    public static LocationSpan getTileLocation(ServerTileIndex tileIndex) {
        long startLatitude = GeoUtils.latitudeTileIndexToMicroDegrees(tileIndex.latitudeIndex);
        // The end edge is the start of the next tile, so neighbouring server tiles share their
        // edges.
        long endLatitude = GeoUtils.latitudeTileIndexToMicroDegrees(tileIndex.latitudeIndex + 1);
        long startLongitude = GeoUtils.longitudeTileIndexToMicroDegrees(tileIndex.longitudeIndex);
        long endLongitude = GeoUtils.longitudeTileIndexToMicroDegrees(tileIndex.longitudeIndex + 1);

        return new LocationSpan(startLatitude, endLatitude, startLongitude, endLongitude);
    }
}
