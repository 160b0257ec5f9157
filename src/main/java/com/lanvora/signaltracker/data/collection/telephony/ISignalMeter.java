/*
 * Abstracts a disposable reader of the current signal strength in ASU or dBm; both getters throw
 * when no reading exists.
 */
package com.lanvora.signaltracker.data.collection.telephony;

import com.lanvora.baselib.IDisposable;

public interface ISignalMeter extends IDisposable {

    int UNKNOWN_SIGNAL_DBM = -1;

    int getAsu() throws SignalStrengthUnavailableException;

    /**
     * @return the signal strength as dBm
     */
    int getDbm() throws SignalStrengthUnavailableException;
}
