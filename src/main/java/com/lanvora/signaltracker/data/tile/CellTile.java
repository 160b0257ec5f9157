/*
 * Holds the mobile base stations of one server tile for one operator, filled from a server
 * protobuf message. copyFrom rebuilds the cell list from the message's BaseStation entries, and
 * getCells exposes it read-only. Equality and hashing use operator plus tile index, never the
 * cells.
 */
package com.lanvora.signaltracker.data.tile;

import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.data.sync.IProtocolBufferModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CellTile extends MobileServerTile implements IProtocolBufferModel<ServerApiModel.BaseStationsTile> {

    /**
     * Only copyFrom writes to this list, and each call replaces its whole contents.
     */
    private final ArrayList<MobileCell> cells = new ArrayList<>();

    public CellTile(ServerTileIndex tileIndex) {
        super(tileIndex);
    }

    @Override
    public void copyFrom(ServerApiModel.BaseStationsTile sourceData) {
        final List<ServerApiModel.BaseStation> sourceList = sourceData.getBaseStationsList();
        // Clearing first makes a repeat call replace the earlier cells rather than append to them,
        // and an empty message leaves the tile with no cells.
        cells.clear();
        cells.ensureCapacity(sourceList.size());
        for (ServerApiModel.BaseStation source : sourceList) {
            final MobileCell cell = MobileCell.createFromBaseStation(source);
            cells.add(cell);
        }
    }

    public List<MobileCell> getCells() {
        // This is a read-only view over the live list, so a later copyFrom shows through to
        // callers already holding it.
        return Collections.unmodifiableList(cells);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj.getClass() == getClass()) {
            if (obj == this) {
                return true;
            }
            final CellTile objCasted = (CellTile) obj;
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

}
