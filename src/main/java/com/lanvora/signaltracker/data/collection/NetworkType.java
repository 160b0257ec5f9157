package com.lanvora.signaltracker.data.collection;

import android.telephony.TelephonyManager;

/**
 * Maps TelephonyManager network types to the radio codes of the Google cell-location request.
 */
final class NetworkType {

    private static final int GOOGLE_GSM = 3;
    private static final int GOOGLE_UMTS = 5;

    private NetworkType() {
    }

    /**
     * GSM-family types map to the GSM code and UMTS-family types to the UMTS code; the request
     * has no code for other types.
     */
    static int getGoogleNetworkType(int networkType) throws UnsupportedNetworkTypeException {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return GOOGLE_GSM;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return GOOGLE_UMTS;
            default:
                throw new UnsupportedNetworkTypeException("Unsupported network type: " + networkType);
        }
    }
}
