/*
 * Adds a mobile operator to a server tile and makes operator plus tile index the key for equality,
 * hashing and the tile id string. setOperator can change the operator at any time, which also
 * changes the hash of a tile already stored in a hash collection.
 */
package com.lanvora.signaltracker.data.tile;

import com.lanvora.signaltracker.operator.MobileOperator;

public abstract class MobileServerTile extends ServerTile {

    private MobileOperator operator;

    protected MobileServerTile(ServerTileIndex tileIndex) {
        super(tileIndex);
    }

    public MobileOperator getOperator() {
        return operator;
    }

    public void setOperator(MobileOperator operator) {
        this.operator = operator;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Comparing exact classes stops two different subclasses with the same operator and index
        // from being equal.
        if (obj != null && obj.getClass() == getClass()) {
            if (obj == this) {
                return true;
            }
            final MobileServerTile objCasted = (MobileServerTile) obj;
            result = objCasted.getOperator().equals(getOperator()) && objCasted.getTileIndex().equals(getTileIndex());
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getOperator().hashCode();
        result = prime * result + getTileIndex().hashCode();
        return result;
    }

    @Override
    public String getTileIdString() {
        // For tile index (3, 7) this yields the operator's unique id followed by "@[3/7]".
        return getOperator().getUniqueId() + "@" + super.getTileIdString();
    }

}
