/*
 * Builds an empty ServerTile of type T for a server tile index; the data providers pass one of
 * these to TileDownloader.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.signaltracker.data.tile.ServerTile;
import com.lanvora.signaltracker.data.tile.ServerTileIndex;

public interface IEmptyTileCreator<T extends ServerTile> {
    T createEmptyTile(ServerTileIndex index);
}
