/*
 * Tile model holding the mobile cells of one operator inside one map tile. Its cache key gets a
 * "-cells" suffix, so it differs from a coverage tile of the same operator and tile.
 */
package com.lanvora.signaltracker.overlay.model;

import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.operator.MobileOperator;

import java.util.Collections;
import java.util.List;

/**
 * This class represents overlay tile that contains cellular data.
 */
public class CellOverlayTile extends MobileOverlayTile {
    /**
     * Postfix for cache key
     */
    private static final String DESCRIPTOR_SUFFIX = "-cells";
    /**
     * Starts as an immutable empty list, so getCells never returns null before setCells. setCells
     * stores the given list as is.
     */
    private List<MobileCell> cells = Collections.emptyList();

    public CellOverlayTile(TileIndex tile, MobileOperator operator) {
        super(tile, operator);
    }

    @Override
    protected String descriptor() {
        return super.descriptor() + DESCRIPTOR_SUFFIX;
    }

    public List<MobileCell> getCells() {
        return cells;
    }

    public void setCells(List<MobileCell> cells) {
        this.cells = cells;
    }
}
