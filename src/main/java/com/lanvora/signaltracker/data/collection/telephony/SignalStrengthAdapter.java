/*
 * Reads dBm and a 0..4 level from a platform SignalStrength, using hidden methods through
 * reflection when the runtime class declares them and its own thresholds otherwise. On GSM-type
 * phones, getDbm prefers LTE dBm when an LTE level is reported and falls back to GSM ASU converted
 * to dBm; for CDMA it picks between the CDMA and EvDo readings. Every unknown case maps to
 * ISignalMeter.UNKNOWN_SIGNAL_DBM. getLevel uses the hidden getLevel if declared, else GSM ASU
 * bands or the lower of the CDMA and EvDo levels. toAsu turns dBm back into ASU for Cell
 * validation.
 */
package com.lanvora.signaltracker.data.collection.telephony;

import android.telephony.SignalStrength;

import com.lanvora.baselib.util.debug.DebugLog;

import java.lang.reflect.Method;

/**
 * Adapter for the {@link android.telephony.SignalStrength} class.
 * <p/>
 * Provides two methods to retrieve a relative signal strength.
 * {@link #getDbm()} returns a raw signal level in dBm.
 * {@link #getLevel()} returns an estimation in four scales 0-4, where 4 is the best,
 * 3 is good, 2 is moderate, 1 is poor and 0 is none or unknown.
 */
public class SignalStrengthAdapter {

    //some of methods used below are hidden, so use reflection

    private static final int GSM_DBM_TO_ASU_SHIFT = 113;
    /**
     * Used as asu * 2 - 113, so ASU 0 is -113 dBm and ASU 31 is -51 dBm.
     */
    private static final int GSM_ASU_TO_DBM_SHIFT = -113;
    /**
     * Sentinel for an LTE dBm the platform does not have; also the default when the hidden
     * getLteDbm call fails.
     */
    private static final int INVALID_LTE_DBM = Integer.MAX_VALUE;
    /**
     * ASU value the GSM reading uses for an unknown strength.
     */
    private static final int UNKNOWN_ASU = 99;

    private static final String METHOD_GET_DBM = "getDbm";
    private static final String METHOD_GET_LEVEL = "getLevel";
    private static final String METHOD_GET_LTE_LEVEL = "getLteLevel";
    private static final String METHOD_GET_LTE_DBM = "getLteDbm";

    public static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
    public static final int SIGNAL_STRENGTH_POOR = 1;
    public static final int SIGNAL_STRENGTH_MODERATE = 2;
    public static final int SIGNAL_STRENGTH_GOOD = 3;
    public static final int SIGNAL_STRENGTH_GREAT = 4;


    /*
     * |           |  CDMA     >=-75   >=-85  >=-95  >=-100  <-100
     * |           |  EvDo SNR >=7     >=5    >=3    >=1     <1
     */
    private static final int NO_SIGNAL_CDMA_EVDO_DBM = -120;
    /**
     * A GSM ASU at or below this counts as no signal, so ASU 0, 1 and 2 all give level 0.
     */
    private static final int NONE_LEVEL_THRESHOLD = 2;
    private static final int CDMA_DBM_GREAT_LEVEL_THRESHOLD = -75;
    private static final int CDMA_DBM_GOOD_LEVEL_THRESHOLD = -85;
    private static final int CDMA_DBM_MODERATE_LEVEL_THRESHOLD = -95;
    private static final int CDMA_DBM_POOR_LEVEL_THRESHOLD = -100;
    private static final int EVDO_DBM_GREAT_LEVEL_THRESHOLD = -65;
    private static final int EVDO_DBM_GOOD_LEVEL_THRESHOLD = -75;
    private static final int EVDO_DBM_MODERATE_LEVEL_THRESHOLD = -90;
    private static final int EVDO_DBM_POOR_LEVEL_THRESHOLD = -105;

    private static final int CDMA_ECIO_GREAT_LEVEL_THRESHOLD = -90;
    private static final int CDMA_ECIO_GOOD_LEVEL_THRESHOLD = -110;
    private static final int CDMA_ECIO_MODERATE_LEVEL_THRESHOLD = -130;
    private static final int CDMA_ECIO_POOR_LEVEL_THRESHOLD = -150;
    private static final int EVDO_SNR_GREAT_LEVEL_THRESHOLD = 7;
    private static final int EVDO_SNR_GOOD_LEVEL_THRESHOLD = 5;
    private static final int EVDO_SNR_MODERATE_LEVEL_THRESHOLD = 3;
    private static final int EVDO_SNR_POOR_LEVEL_THRESHOLD = 1;
    private static final int GSM_GREAT_LEVEL_THRESHOLD = 12;
    /*
     * GSM thresholds in arbitrary units
     * |     |    GSM   >=12    >=8    >=5    >2     <=2
     */
    private static final int GSM_GOOD_LEVEL_THRESHOLD = 8;
    private static final int GSM_MODERATE_LEVEL_THRESHOLD = 5;
    private final SignalStrength signalStrength;

    public SignalStrengthAdapter(SignalStrength ss) {
        this.signalStrength = ss;
    }

    public int getDbm() {
        // The hidden getDbm is consulted only to detect the invalid LTE sentinel. Its -1 default
        // on failure never matches, so a failed call continues to the normal path.
        if (methodExists(METHOD_GET_DBM) && getIntValue(METHOD_GET_DBM, -1) == INVALID_LTE_DBM) {
            DebugLog.i("hidden getDbm returns INVALID_LTE_DBM, use UNKNOWN_SIGNAL_DBM");
            return ISignalMeter.UNKNOWN_SIGNAL_DBM;
        }

        int dBm;

        if (signalStrength.isGsm()) {
            // With no LTE level, LTE dBm is skipped; with a level, the LTE dBm is still checked
            // against the sentinel before use.
            if (isLteUnavailable()) {
                dBm = getGsmDbm();
            } else {
                int lteDbm = getIntValue(METHOD_GET_LTE_DBM, INVALID_LTE_DBM);
                dBm = (lteDbm != INVALID_LTE_DBM) ? lteDbm : getGsmDbm();
            }
        } else {
            dBm = getCdmaEvdoDbm();
        }
        return dBm;
    }

    private int getCdmaEvdoDbm() {
        final int cdmaDbm = signalStrength.getCdmaDbm();
        final int evdoDbm = signalStrength.getEvdoDbm();
        final int dBm;
        // Takes EvDo when it has a signal and CDMA either has none or is at least as strong, so of
        // two valid readings the weaker wins. For example, CDMA -80 and EvDo -90 give -90, and
        // CDMA -120 with EvDo -90 also gives -90.
        if (evdoDbm != NO_SIGNAL_CDMA_EVDO_DBM && (cdmaDbm == NO_SIGNAL_CDMA_EVDO_DBM || cdmaDbm >= evdoDbm)) {
            dBm = evdoDbm;
        } else {
            dBm = cdmaDbm;
        }
        // If both report -120, the CDMA value is chosen and mapped to the unknown dBm.
        return dBm == NO_SIGNAL_CDMA_EVDO_DBM ? ISignalMeter.UNKNOWN_SIGNAL_DBM : dBm;
    }

    private boolean isLteUnavailable() {
        // -1 is unknown, 0 is none
        int level = getIntValue(METHOD_GET_LTE_LEVEL, -1);

        // Also true when the hidden getLteLevel is not declared, since the default -1 is returned.
        return level == -1 || level == 0;
    }

    private int getGsmDbm() {
        int asu = signalStrength.getGsmSignalStrength();
        if (asu == UNKNOWN_ASU) {
            asu = -1;
        }
        // For example, ASU 20 gives 20 * 2 - 113 = -73 dBm, and ASU 99 gives the unknown dBm.
        return  (asu != -1) ? asu * 2 + GSM_ASU_TO_DBM_SHIFT : ISignalMeter.UNKNOWN_SIGNAL_DBM;
    }

    private int getIntValue(String methodName, int defValue) {
        int result;
        try {
            // getDeclaredMethod looks only at the runtime class, not its superclasses, so a method
            // inherited from a parent is treated as absent.
            Method method = signalStrength.getClass().getDeclaredMethod(methodName);
            method.setAccessible(true);
            result = (Integer) method.invoke(signalStrength);
        } catch (NoSuchMethodException e) {
            result = defValue;
        } catch (Exception e) {
            result = defValue;
            DebugLog.logException(e);
        }

        return result;
    }

    private boolean methodExists(String methodName) {
        boolean exists;
        try {
            exists = signalStrength.getClass().getDeclaredMethod(methodName) != null;
        } catch (NoSuchMethodException e) {
            exists = false;
        }

        return exists;
    }
    /**
     * Get signal level as an int from 0..4
     */
    public int getLevel() {
        int level;

        // When the hidden getLevel exists, its value is returned as is, or -1 if the reflective
        // call fails.
        if (methodExists(METHOD_GET_LEVEL)) {
            level = getIntValue(METHOD_GET_LEVEL, -1);
        } else {
            if (signalStrength.isGsm()) {
                level = getGsmLevel();
            } else {
                level = getCdmaEvdoLevel();
            }
        }
        return level;
    }

    private int getGsmLevel() {
        int level;

        // asu = 99 is a special case, where the signal strength is unknown.
        int asu = signalStrength.getGsmSignalStrength();
        // ASU 99 is checked here because it would otherwise fall in the great band. For example,
        // ASU 10 gives good and ASU 4 gives poor.
        if (asu <= NONE_LEVEL_THRESHOLD || asu == UNKNOWN_ASU) {
            level = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        } else if (asu >= GSM_GREAT_LEVEL_THRESHOLD) {
            level = SIGNAL_STRENGTH_GREAT;
        } else if (asu >= GSM_GOOD_LEVEL_THRESHOLD) {
            level = SIGNAL_STRENGTH_GOOD;
        } else if (asu >= GSM_MODERATE_LEVEL_THRESHOLD) {
            level = SIGNAL_STRENGTH_MODERATE;
        } else {
            level = SIGNAL_STRENGTH_POOR;
        }

        return level;
    }

    private int getCdmaEvdoLevel() {
        int cdmaLevel = getCdmaLevel();
        int evdoLevel = getEvdoLevel();
        int level;

        // If either level is none or unknown, the other is used, so a reading absent on one
        // network still yields a level; for example, CDMA 3 and EvDo 1 give 1.
        if (evdoLevel == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
            /* We don't know evdo, use cdma */
            level = cdmaLevel;
        } else if (cdmaLevel == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
            /* We don't know cdma, use evdo */
            level = evdoLevel;
        } else {
            /* We know both, use the lowest level */
            level = cdmaLevel < evdoLevel ? cdmaLevel : evdoLevel;
        }

        return level;
    }

    private int getEvdoLevel() {
        int evdoDbm = signalStrength.getEvdoDbm();
        int evdoSnr = signalStrength.getEvdoSnr();
        int levelEvdoDbm;
        int levelEvdoSnr;

        if (evdoDbm >= EVDO_DBM_GREAT_LEVEL_THRESHOLD) {
            levelEvdoDbm = SIGNAL_STRENGTH_GREAT;
        } else if (evdoDbm >= EVDO_DBM_GOOD_LEVEL_THRESHOLD) {
            levelEvdoDbm = SIGNAL_STRENGTH_GOOD;
        } else if (evdoDbm >= EVDO_DBM_MODERATE_LEVEL_THRESHOLD) {
            levelEvdoDbm = SIGNAL_STRENGTH_MODERATE;
        } else if (evdoDbm >= EVDO_DBM_POOR_LEVEL_THRESHOLD) {
            levelEvdoDbm = SIGNAL_STRENGTH_POOR;
        } else {
            levelEvdoDbm = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        if (evdoSnr >= EVDO_SNR_GREAT_LEVEL_THRESHOLD) {
            levelEvdoSnr = SIGNAL_STRENGTH_GREAT;
        } else if (evdoSnr >= EVDO_SNR_GOOD_LEVEL_THRESHOLD) {
            levelEvdoSnr = SIGNAL_STRENGTH_GOOD;
        } else if (evdoSnr >= EVDO_SNR_MODERATE_LEVEL_THRESHOLD) {
            levelEvdoSnr = SIGNAL_STRENGTH_MODERATE;
        } else if (evdoSnr >= EVDO_SNR_POOR_LEVEL_THRESHOLD) {
            levelEvdoSnr = SIGNAL_STRENGTH_POOR;
        } else {
            levelEvdoSnr = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        // The dBm and SNR bands are combined by taking the lower; for example, -70 dBm is good and
        // SNR 4 is moderate, giving moderate.
        return levelEvdoDbm < levelEvdoSnr ? levelEvdoDbm : levelEvdoSnr;
    }
    
    private int getCdmaLevel() {
        int cdmaDbm = signalStrength.getCdmaDbm();
        int cdmaEcio = signalStrength.getCdmaEcio();
        int levelDbm;
        int levelEcio;

        if (cdmaDbm >= CDMA_DBM_GREAT_LEVEL_THRESHOLD) {
            levelDbm = SIGNAL_STRENGTH_GREAT;
        } else if (cdmaDbm >= CDMA_DBM_GOOD_LEVEL_THRESHOLD) {
            levelDbm = SIGNAL_STRENGTH_GOOD;
        } else if (cdmaDbm >= CDMA_DBM_MODERATE_LEVEL_THRESHOLD) {
            levelDbm = SIGNAL_STRENGTH_MODERATE;
        } else if (cdmaDbm >= CDMA_DBM_POOR_LEVEL_THRESHOLD) {
            levelDbm = SIGNAL_STRENGTH_POOR;
        } else {
            levelDbm = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        if (cdmaEcio >= CDMA_ECIO_GREAT_LEVEL_THRESHOLD) {
            levelEcio = SIGNAL_STRENGTH_GREAT;
        } else if (cdmaEcio >= CDMA_ECIO_GOOD_LEVEL_THRESHOLD) {
            levelEcio = SIGNAL_STRENGTH_GOOD;
        } else if (cdmaEcio >= CDMA_ECIO_MODERATE_LEVEL_THRESHOLD) {
            levelEcio = SIGNAL_STRENGTH_MODERATE;
        } else if (cdmaEcio >= CDMA_ECIO_POOR_LEVEL_THRESHOLD) {
            levelEcio = SIGNAL_STRENGTH_POOR;
        } else {
            levelEcio = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        // As with EvDo, the lower of the dBm and Ec/Io levels is returned, so a weak reading on
        // either one limits the level.
        return levelDbm < levelEcio ? levelDbm : levelEcio;
    }

    /**
     * Convert signal strength of dBm to ASU.
     * @param dBm
     *            the signal strength in dBm
     * @return the ASU value, or 0 if the signal strength is unknown (-1)
     */
    public static int toAsu(int dBm) {
        int asu;
        // The unknown value is checked first, since -1 would otherwise convert to 56.
        if (dBm == ISignalMeter.UNKNOWN_SIGNAL_DBM) {
            asu = 0;
        } else {
            // For example, -73 dBm gives (-73 + 113) / 2 = 20 and -113 dBm gives 0; integer
            // division drops the half, so -74 dBm gives 19.
            return (dBm + GSM_DBM_TO_ASU_SHIFT) / 2;
        }

        return asu;
    }
}
