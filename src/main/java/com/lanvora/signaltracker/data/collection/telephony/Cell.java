/*
 * Holds one observed cell: its area code, cell id and ASU signal strength, plus an optional
 * location set after construction. Instances come only from validateAndGet, which returns null
 * instead of a cell when any value is out of range, so every caller must check for null.
 */
package com.lanvora.signaltracker.data.collection.telephony;

import com.lanvora.signaltracker.data.model.GeoLocation;

public final class Cell {
    private final int signalStrength;
    private final int cellId;
    private final int lac;

    private GeoLocation location;

    private Cell(int lac, int cellId, int signalStrength) {
        this.lac = lac;
        this.cellId = cellId;
        this.signalStrength = signalStrength;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public GeoLocation getLocation() {
        return location;
    }

    public void setLocation(GeoLocation location) {
        this.location = location;
    }

    public int getLac() {
        return lac;
    }

    public int getCellId() {
        return cellId;
    }

    static Cell validateAndGet(int lac, int cellId, int signalStrength) {
        if (!valid(lac, cellId, signalStrength)) {
            return null;
        }
        return new Cell(lac, cellId, signalStrength);
    }

    /**
     * For example, ASU 99 (the platform's unknown value) and ASU 0 (what toAsu gives for an
     * unknown dBm) are both rejected, so an unknown strength never yields a cell.
     */
    private static boolean valid(int lac, int cellId, int signalStrength) {
        // signal strength is an ASU value, accepted in the range 1..31
        return cellId > 0 && lac > 0 && signalStrength > 0 && signalStrength < 32;
    }
}
