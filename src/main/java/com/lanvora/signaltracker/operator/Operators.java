/*
 * Static helpers that build MobileOperator values from codes, from the device's current network,
 * and from stored text. getCurrentOperator reads TelephonyManager and keeps the last successful
 * reading in a static field, so a later call without a ready SIM or network string returns that
 * earlier operator. OPERATOR_SERIALIZER stores an operator as "mcc;mnc" text and rebuilds it
 * through getOperator, so the name is not persisted.
 */
package com.lanvora.signaltracker.operator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cb.databaselib.TypeSerializer;
import cb.databaselib.misc.ColumnType;

public final class Operators {

    /**
     * The network operator string is split after this many characters: the first three digits form
     * the MCC and the rest the MNC.
     */
    private static final int MCC_LENGTH = 3;
    /**
     * Holds both codes as 0; it is the starting value of lastKnownMobileOperator.
     */
    public static final MobileOperator UNKNOWN_OPERATOR = new MobileOperator(0, 0);
    private static final MobileOperator DEBUG_OPERATOR = new MobileOperator(310, 260);

    /**
     * Static, so every caller shares it; it changes only when a non-empty network operator string
     * is read.
     */
    private static MobileOperator lastKnownMobileOperator = UNKNOWN_OPERATOR;

    public static TypeSerializer<MobileOperator> OPERATOR_SERIALIZER = new TypeSerializer<MobileOperator>() {
        @Override
        public void putValue(ContentValues values, String key, MobileOperator value) {
            values.put(key, operatorToString(value));
        }

        @Override
        public MobileOperator getValue(Cursor cursor, int columnIndex) {
            String strValue = cursor.getString(columnIndex);
            MobileOperator result = null;
            if (!TextUtils.isEmpty(strValue)) {
                // Expects the form written by operatorToString, e.g. "310;260" gives mcc 310 and
                // mnc 260; an empty or null column yields null.
                String[] mcmnc = strValue.split(";");
                result = getOperator(Integer.parseInt(mcmnc[0]), Integer.parseInt(mcmnc[1]));
            }
            return result;
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.TEXT;
        }

        @Override
        public String convertValue(Object value) {
            if (value instanceof MobileOperator) {
                return operatorToString((MobileOperator) value);
            }
            return super.convertValue(value);
        }

        private String operatorToString(MobileOperator op) {
            return op.getMcc() + ";" + op.getMnc();
        }
    };

    private Operators() {
    }

    public static MobileOperator getOperator(int mcc, int mnc) {
        return new MobileOperator(mcc, mnc);
    }

    public static MobileOperator getCurrentOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The network is read only when the SIM state is READY; otherwise the stored operator is
        // returned unchanged.
        if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String networkOperator = telephonyManager.getNetworkOperator();
            if (!TextUtils.isEmpty(networkOperator)) {
                // E.g. "310260" splits into mcc 310 and mnc 260.
                int mcc = Integer.parseInt(networkOperator.substring(0, MCC_LENGTH));
                int mnc = Integer.parseInt(networkOperator.substring(MCC_LENGTH));
                lastKnownMobileOperator = new MobileOperator(mcc, mnc);
            }
        }
        return (lastKnownMobileOperator != UNKNOWN_OPERATOR) ? lastKnownMobileOperator : UNKNOWN_OPERATOR;
    }
}
