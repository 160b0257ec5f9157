/*
 * Value key for one mobile cell, made of four ints: cell ID, location area code, and the
 * operator's MCC and MNC. The constructor copies the two codes out of the operator, and
 * getOperator looks the operator up again from them on each call. Equality and hashing therefore
 * compare plain numbers only.
 */
package com.lanvora.signaltracker.data.model;

import com.lanvora.signaltracker.operator.MobileOperator;
import com.lanvora.signaltracker.operator.Operators;

/**
 * Identifies a cell by its cell ID, location area code and operator codes.
 */
public class MobileCellId {

    private final int cellId;
    private final int lac;
    private final int mcc;
    private final int mnc;

    /**
     * Returns cell's ID.
     */
    int getCellId() {
        return cellId;
    }

    /**
     * Returns cell's location area code.
     */
    int getLac() {
        return lac;
    }


    /**
     * Returns cell's operator object.
     */
    MobileOperator getOperator() {
        return Operators.getOperator(mcc, mnc);
    }

    /**
     * Takes lac before cellId, so swapping the arguments gives a different key. The operator must
     * be non-null because its codes are read here.
     */
    public MobileCellId(int lac, int cellId, MobileOperator operator) {
        this.cellId = cellId;
        this.lac = lac;
        this.mcc = operator.getMcc();
        this.mnc = operator.getMnc();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + cellId;
        result = prime * result + lac;
        result = prime * result + mcc;
        result = prime * result + mnc;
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

        MobileCellId other = (MobileCellId) obj;

        // All four fields must match. MobileCell.ID_SERIALIZER writes the same four values as
        // lac;cellId;mcc;mnc text.
        return cellId == other.cellId && lac == other.lac && mcc == other.mcc && mnc == other.mnc;
    }
}
