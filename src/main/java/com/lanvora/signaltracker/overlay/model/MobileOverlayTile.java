package com.lanvora.signaltracker.overlay.model;

import com.lanvora.signaltracker.operator.MobileOperator;

/**
 * Operator-specific overlay tile.
 *
 * MobileOverlayTile holds all it's data associated with one operator.
 */
public abstract class MobileOverlayTile extends AbstractOverlayTile {

    private final MobileOperator operator;

    protected MobileOverlayTile(TileIndex tileIndex, MobileOperator operator) {
        super(tileIndex);
        this.operator = operator;
    }

    /**
     * @return operator that identifies this tile
     */
    public MobileOperator getOperator() {
        return operator;
    }

    @Override
    protected String descriptor() {
        // The operator must be non-null here. Subclasses append their own suffix to this mcc-mnc
        // pair.
        return operator.getMcc()+"-"+operator.getMnc();
    }
}
