package cb.databaselib.log;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Measures nested intervals per thread and logs each one's duration at debug level when it ends.
 */
public final class PerformanceTimer {

    private static final ThreadLocal<Deque<Interval>> INTERVALS = new ThreadLocal<Deque<Interval>>() {
        @Override
        protected Deque<Interval> initialValue() {
            return new ArrayDeque<>();
        }
    };

    private PerformanceTimer() {
    }

    public static void startInterval(String name) {
        INTERVALS.get().push(new Interval(name, System.nanoTime()));
    }

    public static void endInterval() {
        endInterval(null);
    }

    /**
     * Ends the interval started last on this thread; the message is logged beside its name.
     */
    public static void endInterval(String message) {
        Interval interval = INTERVALS.get().poll();
        if (interval != null) {
            long millis = (System.nanoTime() - interval.start) / 1000000L;
            DatabaseLog.d(interval.name + (message == null ? "" : ": " + message) + " (" + millis + " ms)");
        }
    }

    private static final class Interval {
        private final String name;
        private final long start;

        Interval(String name, long start) {
            this.name = name;
            this.start = start;
        }
    }
}
