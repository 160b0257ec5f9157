/*
 * String-to-string map holding a task's persisted values. Typed setters store each value in its
 * string form, and typed getters parse it back, falling back to the default when the entry is
 * missing or empty. The whole map round-trips through JSON with Gson for storage.
 */
package com.lanvora.baselib.schedule;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class State {
	public final static String LAST_CALL_TIME = "last_call_time";
	
	private final Map<String, String> values;
	
	public State() {
		values = new HashMap<String, String>();
	}
	
	private State(Map<String, String> values) {
		this.values = values;
	}
	
	public void setValue(String name, String value) {
		values.put(name, value);
	}

	public String getValue(String name) {
		return values.get(name);
	}
	
	public void setValue(String name, long value) {
		values.put(name, String.valueOf(value));
	}
	
	public long getLongValue(String name, long defaultValue) {
		String value = values.get(name);
		// A present but non-numeric value makes Long.parseLong throw NumberFormatException rather
		// than return the default.
		return !TextUtils.isEmpty(value) ? Long.parseLong(value) : defaultValue;
	}
	
	public void setValue(String name, int value) {
		values.put(name, String.valueOf(value));
	}
	
	public int getIntValue(String name, int defaultValue) {
		String value = values.get(name);
		return !TextUtils.isEmpty(value) ? Integer.parseInt(value) : defaultValue;
	}
	
	public void setValue(String name, boolean value) {
		values.put(name, String.valueOf(value));
	}
	
	public boolean getBooleanValue(String name, boolean defaultValue) {
		String value = values.get(name);
		return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : defaultValue;
	}
	
	public boolean hasValue(String name) {
		// Unlike the getters, this treats a key stored with an empty string as present.
		return values.containsKey(name);
	}
	
	@Override
	public String toString() {
		return new Gson().toJson(values);
	}
	
	public static State fromString(String stringified) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new Gson().fromJson(stringified, HashMap.class);
		return new State(map);
	}
}
