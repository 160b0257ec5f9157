/*
 * Holds the cells last reported as connected and answers membership questions for one cell, a
 * cluster or a whole scan result. A HashSet backs it, so every lookup relies on MobileCell equals
 * and hashCode.
 */
package com.lanvora.signaltracker.ui.layer.mobilecells;

import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.ui.layer.markers.PoiCluster;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class ConnectedCells {

    private final Set<MobileCell> connectedCells;

    ConnectedCells() {
        connectedCells = new HashSet<>();
    }

    /**
     * Replaces rather than merges, so cells missing from the new scan stop counting as connected;
     * duplicates in the input collapse to one entry.
     */
    void setConnectedCells(Collection<MobileCell> cells) {
        connectedCells.clear();
        connectedCells.addAll(cells);
    }

    void clear() {
        connectedCells.clear();
    }

    boolean isCellConnected(MobileCell cell) {
        return connectedCells.contains(cell);
    }

    /**
     * Returns on the first connected item found; a cluster with no items returns false.
     */
    boolean containedInCluster(PoiCluster<MobileCell> cluster) {
        for (MobileCell clusterItem : cluster.getItems()) {
            if (connectedCells.contains(clusterItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equal sizes plus every element of otherCells being present proves the two sets are equal;
     * for {A,B} against {A,C} the sizes match but C is missing, so the result is false.
     */
    boolean equalsToCellsList(Set<MobileCell> otherCells) {
        if (connectedCells.size() != otherCells.size()) {
            return false;
        }

        for (MobileCell cell : otherCells) {
            if (!connectedCells.contains(cell)) {
                return false;
            }
        }

        return true;
    }
}
