/*
 * Holds an error identifier, message and throwable fixed at construction and passes them unchanged
 * to Flurry's error reporting each time submit is called.
 */
package com.lanvora.baselib.analytics;

import com.flurry.android.FlurryAgent;

/**
 * Represents a single analytics error.
 */
public abstract class AbstractError {

	private final String name;

	private final String message;

	private final Throwable exception;

	public AbstractError(String errorId, String message, Throwable exception) {
		this.name = errorId;
		this.message = message;
		this.exception = exception;
	}

	public void submit() {
		FlurryAgent.onError(name, message, exception);
	}
}
