package com.lanvora.baselib.analytics;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Represents an analytics event that has a duration.
 */
public abstract class AbstractTimedAnalyticsEvent extends
		AbstractAnalyticsEvent {

	/**
	 * Constructs a new timed event. Not until {@link #submit()} is called will
	 * the event be complete.
	 */
	public AbstractTimedAnalyticsEvent(String name) {
		// Timing starts at construction, not at submit.
		super(name);
		// The event stays open until submit ends it under the same name.
		FlurryAgent.logEvent(name, true);
	}

	@Override
	public void submit() {
		// Parameters are attached when the event ends, not when it starts.
		final Map<String, String> params = getParams();
		if (params.isEmpty()) {
			FlurryAgent.endTimedEvent(getName());
		} else {
			FlurryAgent.endTimedEvent(getName(), params);
		}
	}
}
