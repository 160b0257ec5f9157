package com.lanvora.baselib.util.debug;

import android.content.Context;
import android.util.Log;

/**
 * Static logging facade over android.util.Log. Lines reach the log only while echo is enabled.
 */
public final class DebugLog {

    /**
     * Declared from the least to the most severe: DatabaseLogger compares the ordinals.
     */
    public enum Level {
        Debug, Information, Warning, Error
    }

    private static volatile String tag = "DebugLog";
    private static volatile boolean echoEnabled = true;
    /**
     * Nothing in the app reads saved lines, so saving is only kept as a setting.
     */
    private static volatile boolean logSavingEnabled = false;
    private static volatile Level logSavingLevel = Level.Information;

    private DebugLog() {
    }

    /**
     * Takes the package name as the tag of lines logged without one.
     */
    public static void prepare(Context context) {
        tag = context.getPackageName();
    }

    public static void setEchoEnabled(boolean enabled) {
        echoEnabled = enabled;
    }

    public static void setLogSavingEnabled(boolean enabled) {
        logSavingEnabled = enabled;
    }

    public static void setLogSavingLevel(Level level) {
        logSavingLevel = level;
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void i(String message) {
        log(Log.INFO, tag, message);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void w(String message) {
        log(Log.WARN, tag, message);
    }

    public static void w(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    public static void e(String message) {
        log(Log.ERROR, tag, message);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(throwable));
    }

    /**
     * Logs the exception's class and message, without the stack trace.
     */
    public static void logException(Throwable throwable) {
        log(Log.ERROR, tag, throwable.toString());
    }

    public static void logExceptionWithStackTrace(Throwable throwable) {
        log(Log.ERROR, tag, Log.getStackTraceString(throwable));
    }

    /**
     * Logs the class and name of the method that calls this one.
     */
    public static void logMethod() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        log(Log.DEBUG, tag, caller.getClassName() + "." + caller.getMethodName());
    }

    private static void log(int priority, String tag, String message) {
        if (echoEnabled) {
            Log.println(priority, tag, message);
        }
    }
}
