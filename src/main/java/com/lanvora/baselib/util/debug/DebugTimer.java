package com.lanvora.baselib.util.debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows to log intervals of a code using {@link #startInterval(String)} and {@link #endInterval()}.
 * This class is thread-safe: intervals present in different threads do not affect each other.
 */
public final class DebugTimer {

	/**
	 * Each thread gets its own stack. endInterval pops that thread's latest start, so nested
	 * intervals close innermost first.
	 */
	private static final ThreadLocal<List<TimeInterval>> EVENTS = new ThreadLocal<List<TimeInterval>>() {
		@Override
		protected List<TimeInterval> initialValue() {
			return new ArrayList<TimeInterval>();
		}
	};

	private DebugTimer() {
	}

	/**
	 * Log the beginning of a specific code interval
	 */
	public static void startInterval(String event) {
		DebugLog.w("started " + event);
		EVENTS.get().add(new TimeInterval(event));
	}

	/**
	 * Stops the most recently started interval (logs duration).
	 * Must be called from the same thread where startInterval() was called
	 * @throws IllegalStateException if there was no corresponding startInterval()
     */
	public static void endInterval() {
		// The end time is taken before the list lookup, so the lookup is not counted in the
		// duration.
		final long timestamp = System.currentTimeMillis();
		List<TimeInterval> list = EVENTS.get();
		if (list.isEmpty()) {
			throw new IllegalStateException("endInterval() called without startInterval()");
		}
		TimeInterval interval = list.remove(list.size() - 1);
		DebugLog.w("ended " + interval.event + ", " + (timestamp - interval.timestamp) + " ms");
	}

	private static final class TimeInterval {
		/**
		 * The start time is taken at construction, after the "started" message has been logged.
		 */
		final long timestamp = System.currentTimeMillis();
		final String event;

		TimeInterval(String event) {
			this.event = event;
		}
	}
}
