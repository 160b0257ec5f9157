/*
 * Read-only contract for a coverage tile: an operator, a tile index, and one signal byte per
 * subtile.
 */
package com.lanvora.signaltracker.data.tile;

import com.lanvora.signaltracker.operator.MobileOperator;

public interface IStatisticCoverageTile {

    /**
     * 65,536 is 256 × 256, so a subtile index runs 0..65535 over a 256-by-256 grid.
     */
    public static final int SUBTILES_NUMBER = 64 * 1024;
    public static final int SUBTILES_PER_SIDE = 256;

    /**
     * 127, the largest byte, is reserved as the no-data marker.
     */
    public static final byte NO_DATA = Byte.MAX_VALUE;

    public MobileOperator getOperator();

    public ServerTileIndex getTileIndex();

    public boolean isEmpty();

    public byte getSignalStrength(int subtileIndex);

}
