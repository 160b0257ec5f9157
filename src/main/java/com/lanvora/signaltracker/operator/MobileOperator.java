/*
 * Immutable value type for a mobile operator keyed by MCC and MNC, mapped to the mobile_operator
 * table through the cb.databaselib annotations, which also declare the (mcc, mnc) pair unique.
 * Equality, hashing and getUniqueId use only the two codes, so two instances that differ only in
 * name are equal and share a hash.
 */
package com.lanvora.signaltracker.operator;

import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.TableName;
import cb.databaselib.annotation.UniqueSet;
import cb.databaselib.misc.IModel;

/**
 * Contains information about mobile operator.<br/>
 * Once instance is created these information can't be changed.
 */
@TableName(MobileOperator.TABLE_NAME)
@UniqueSet(columns = {MobileOperator.MCC, MobileOperator.MNC})
public class MobileOperator implements IModel {
    
    // Column names, also used as the keys in the Column and UniqueSet annotations below, so they
    // must match the stored table's columns.
    static final String NAME = "name";
    static final String MCC = "mcc";
    static final String MNC = "mnc";

    static final String TABLE_NAME = "mobile_operator";

    @Column(MCC)
    private int mcc;

    @Column(MNC)
    private int mnc;

    @Column(NAME)
    private String name;

    // The name defaults to the empty string, so operators built from codes alone, as Operators
    // builds them, carry no name.
    MobileOperator(int mcc, int mnc) {
        this(mcc, mnc, "");
    }

    MobileOperator(int mcc, int mnc, String name) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.name = name;
    }

    // No-argument form that leaves mcc and mnc at 0 and name at null.
    private MobileOperator() {
    }
    
    /**
     * @return Mobile Country Code.
     */
    public int getMcc() {
        return mcc;
    }

    /**
     * @return Mobile Network Code that identifies operator inside a country.
     */
    public int getMnc() {
        return mnc;
    }
    
    // Joins the codes with a hyphen, e.g. mcc 310 and mnc 260 give "310-260"; because they are
    // ints, leading zeros are lost, so an MNC parsed from "01" appears as 1.
    public String getUniqueId(){
        return mcc + "-" + mnc;
    }
    
    /**
     * 
     * @return human-readable name of operator.
     */
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Combines only mcc and mnc, matching equals: for 310/260 the result is 31 * (31 + 310) +
        // 260 = 10831.
        final int prime = 31;
        int result = 1;
        result = prime * result + mcc;
        result = prime * result + mnc;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison rather than instanceof, so an instance of a subclass never equals
        // a plain MobileOperator.
        if (getClass() != obj.getClass())
            return false;
        MobileOperator other = (MobileOperator) obj;
        if (mcc != other.mcc)
            return false;
        if (mnc != other.mnc)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "MobileOperator [mcc=" + mcc + ", mnc=" + mnc + ", name=" + name + "]";
    }

}
