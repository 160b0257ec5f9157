package cb.databaselib.log;

/**
 * Receives the library's log messages; set it with {@link DatabaseLog#setLogger(ILogger)}.
 */
public interface ILogger {

    void d(String message);

    void i(String message);

    void w(String message);

    void e(String message);

    void e(String message, Throwable e);

    void logException(Throwable e);
}
