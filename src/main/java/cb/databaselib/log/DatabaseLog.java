package cb.databaselib.log;

/**
 * Hands the library's log messages to the logger the app sets. Without one, nothing is logged.
 */
public final class DatabaseLog {

    private static volatile ILogger logger;

    private DatabaseLog() {
    }

    public static void setLogger(ILogger logger) {
        DatabaseLog.logger = logger;
    }

    public static void d(String message) {
        ILogger current = logger;
        if (current != null) {
            current.d(message);
        }
    }

    public static void logException(Throwable e) {
        ILogger current = logger;
        if (current != null) {
            current.logException(e);
        }
    }
}
