package com.lanvora.baselib.analytics;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a single analytics event.
 */
public abstract class AbstractAnalyticsEvent {

	/**
	 * Later puts with an existing key overwrite the earlier value.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private final String name;

	public AbstractAnalyticsEvent(String name) {
		this.name = name;
	}

	protected final String getName() {
		return name;
	}

	/**
	 * Read-only view, so subclasses can inspect the parameters but only change them through put.
	 */
	protected final Map<String, String> getParams() {
		return Collections.unmodifiableMap(params);
	}

	public final void put(String key, String value) {
		params.put(key, value);
	}

	public final void put(Map<String, String> params) {
		this.params.putAll(params);
	}

	/**
	 * Notifies analytics of an event. All set parameters are also passed to
	 * analytics.
	 */
	public void submit() {
		// With no parameters the name-only overload is used. Each call logs a separate event.
		if (params.isEmpty()) {
			FlurryAgent.logEvent(name);
		} else {
			FlurryAgent.logEvent(name, params);
		}
	}
}
