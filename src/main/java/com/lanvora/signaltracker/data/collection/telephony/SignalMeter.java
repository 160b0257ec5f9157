/*
 * Measures the current signal strength by listening for SignalStrength updates and wrapping the
 * latest one in a SignalStrengthAdapter. The constructor posts listener registration to the main
 * looper; each callback replaces the stored adapter and opens a barrier once. On the first call,
 * getDbm blocks on that barrier for up to 5000 ms, then reads the stored adapter or throws when
 * none arrived; getAsu converts that value. dispose posts the unregistration to the same looper,
 * so it runs after the registration.
 */
package com.lanvora.signaltracker.data.collection.telephony;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.lanvora.baselib.util.debug.DebugLog;

public class SignalMeter implements ISignalMeter {
    /**
     * Milliseconds the first read waits for a callback.
     */
    private static final int SIGNAL_STRENGTH_INITIALIZATION_TIMEOUT = 5000;

    private final TelephonyManager telephonyManager;
    private final ConditionVariable barrier = new ConditionVariable();
    private PhoneStateListener phoneStateListener;
    private SignalStrengthAdapter signalStrength;
    /**
     * Set once, on the first callback; after that, reads never wait on the barrier.
     */
    private boolean strengthInitialized;

    public SignalMeter(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
        initPhoneStateListener();
    }

    //the listener is created and registered on the main looper thread
    private void initPhoneStateListener() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                phoneStateListener = new InternalPhoneListener();
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        });
    }

    @Override
    public int getAsu() throws SignalStrengthUnavailableException {
        return SignalStrengthAdapter.toAsu(getDbm());
    }

    @Override
    public int getDbm() throws SignalStrengthUnavailableException {
        if (signalStrength == null) {
            // If called from the main thread, this waits the full timeout, because the posted
            // registration cannot run until that thread is free.
            onSignalStrengthInitializationCheck();
        }

        if (signalStrength == null) {
            throw new SignalStrengthUnavailableException();
        } else {
            return signalStrength.getDbm();
        }
    }

    private void onSignalStrengthInitializationCheck() {
        if (!strengthInitialized) {
            // A ConditionVariable stays open after open(), so a block after the first callback
            // returns at once.
            barrier.block(SIGNAL_STRENGTH_INITIALIZATION_TIMEOUT);
        }
    }

    /**
     * Posted to the main looper after the registration, so the listener it removes exists.
     */
    @Override
    public void dispose() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        });
    }

    private void setSignalStrengthInitialized() {
        if (strengthInitialized) return;
        strengthInitialized = true;
        barrier.open();
    }

    private class InternalPhoneListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            SignalMeter.this.signalStrength = new SignalStrengthAdapter(signalStrength);
            setSignalStrengthInitialized();
            if (SignalMeter.this.signalStrength == null) {
                DebugLog.i("received null in SignalStrength");
            }
        }
    }
}
