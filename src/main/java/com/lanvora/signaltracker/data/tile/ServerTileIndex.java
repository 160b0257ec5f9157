/*
 * Immutable latitude/longitude index pair that serves as the grid key for server tiles. equals and
 * hashCode depend only on the two ints, so two separately built indexes with equal values act as
 * the same hash key.
 */
package com.lanvora.signaltracker.data.tile;

public class ServerTileIndex {

    public final int latitudeIndex;
    public final int longitudeIndex;

    public ServerTileIndex(int latitudeIndex, int longitudeIndex) {
        this.latitudeIndex = latitudeIndex;
        this.longitudeIndex = longitudeIndex;
    }

    @Override
    public String toString() {
        // Index (3, 7) prints as "[3/7]", the text MobileServerTile appends after its "@".
        return "[" + latitudeIndex + "/" + longitudeIndex + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For (3, 7): 31 × (31 + 3) + 7 = 1061.
        result = prime * result + latitudeIndex;
        result = prime * result + longitudeIndex;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final ServerTileIndex objCasted = (ServerTileIndex) obj;
        return latitudeIndex == objCasted.latitudeIndex && longitudeIndex == objCasted.longitudeIndex;
    }

}
