/*
 * Base of the server tiles: it keeps the fixed tile index and builds the default id string from
 * that index's toString form.
 */
package com.lanvora.signaltracker.data.tile;

public abstract class ServerTile {

    private final ServerTileIndex tileIndex;

    protected ServerTile(ServerTileIndex tileIndex) {
        this.tileIndex = tileIndex;
    }

    public ServerTileIndex getTileIndex() {
        return tileIndex;
    }

    public String getTileIdString() {
        return tileIndex.toString();
    }

}
