/*
 * Checked exception thrown by the ISignalMeter getters when no signal strength reading is
 * available.
 */
package com.lanvora.signaltracker.data.collection.telephony;

public class SignalStrengthUnavailableException extends Exception {
    private static final long serialVersionUID = 1L;

    public SignalStrengthUnavailableException() {
    }

    public SignalStrengthUnavailableException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
