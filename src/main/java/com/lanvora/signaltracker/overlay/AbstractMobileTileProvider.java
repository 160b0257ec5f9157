/*
 * Base tile provider for mobile overlays that fixes the minimum zoom at 12 and holds a settable
 * operator, which starts as Operators.UNKNOWN_OPERATOR until setOperator replaces it.
 */
package com.lanvora.signaltracker.overlay;

import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.overlay.model.MobileOverlayTile;

public abstract class AbstractMobileTileProvider<T extends MobileOverlayTile> extends AbstractTileProvider<T> {

    /**
     * AbstractTileProvider.getTile returns NO_TILE for every zoom below this value.
     */
    private static final int MIN_ZOOM_LEVEL = 12;

    private MobileOperator operator;

    protected AbstractMobileTileProvider(ITileCache cache, ITileGenerator<T> tileGenerator) {
        super(cache, tileGenerator);
        this.operator = Operators.UNKNOWN_OPERATOR;
    }
    
    public MobileOperator getOperator() {
        return operator;
    }

    public void setOperator(MobileOperator operator) {
        this.operator = operator;
    }

    @Override
    protected int getMinTileZoom() {
        return MIN_ZOOM_LEVEL;
    }
}
