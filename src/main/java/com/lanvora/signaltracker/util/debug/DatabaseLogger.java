package com.lanvora.signaltracker.util.debug;

import android.util.Log;

import cb.databaselib.log.ILogger;

import com.lanvora.baselib.util.debug.DebugLog;

/**
 * Implementation of the ILogger interface
 * using DebugLog for logging.
 *
 * @see ILogger
 */
public class DatabaseLogger implements ILogger {
    private static final String TAG = "Database";

    private final DebugLog.Level level;

    /**
     * A null level is not rejected here, but every later log call would then throw.
     */
    public DatabaseLogger(final DebugLog.Level level) {
        this.level = level;
    }

    /**
     * Log a debug message.
     * Depends on debug log configuration.
     *
     * @param message The message you would like logged.
     */
    public void d(String message) {
        if (isMessageAllowed(DebugLog.Level.Debug))
            DebugLog.d(TAG, message);
    }

    /**
     * Log an info message.
     * Depends on debug log configuration.
     *
     * @param message The message you would like logged.
     */
    public void i(String message) {
        if (isMessageAllowed(DebugLog.Level.Information))
            DebugLog.i(TAG, message);
    }

    /**
     * Log a warning message.
     * Depends on debug log configuration.
     *
     * @param message The message you would like logged.
     */
    public void w(String message) {
        if (isMessageAllowed(DebugLog.Level.Warning))
            DebugLog.w(TAG, message);
    }

    /**
     * Log an error message.
     * Depends on debug log configuration.
     *
     * @param message The message you would like logged.
     */
    public void e(String message) {
        if (isMessageAllowed(DebugLog.Level.Error))
            DebugLog.e(TAG, message);
    }

    /**
     * Log an error message with an exception.
     * Depends on debug log configuration.
     *
     * @param message The message you would like logged.
     * @param e       An exception you would like logged
     */
    public void e(String message, Throwable e) {
        if (isMessageAllowed(DebugLog.Level.Error))
            DebugLog.e(TAG, message, e);
    }

    /**
     * Log exceptions coming from within the framework.
     * Depends on debug log configuration.
     *
     * @param e A Throwable exception to log
     */
    public void logException(Throwable e) {
        // The stack trace is folded into the message text instead of being passed as a Throwable.
        if (isMessageAllowed(DebugLog.Level.Error))
            DebugLog.e(TAG, "exception in the database framework\n" + Log.getStackTraceString(e));
    }

    /**
     * Compares declaration order of DebugLog.Level constants: a message passes when its level is
     * declared at or after the configured one, so configuring the first-declared level lets
     * everything through.
     */
    private boolean isMessageAllowed(final DebugLog.Level messageLevel) {
        return messageLevel.ordinal() >= level.ordinal();
    }
}
