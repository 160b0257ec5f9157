/*
 * Keeps task states and a session counter in a private SharedPreferences file. Each state is
 * stored as JSON under "task_" plus the task name, and a missing or empty entry yields null.
 */
package com.lanvora.baselib.schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

class StatePersistence {
	private static final String SESSION_ID = "session";

	private static final String PREFERENCES_NAME = "com.lanvora.baselib.schedule";
	
	private SharedPreferences prefs;

	StatePersistence(Context context) {
		prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	State getSavedState(String taskName) {
		String json = prefs.getString(getTaskPreferencesName(taskName), null);
		return !TextUtils.isEmpty(json) ? State.fromString(json) : null;
	}

	void saveState(String taskName, State state) {
		prefs.edit().putString(getTaskPreferencesName(taskName), state.toString()).commit();
	}

	int getSessionId() {
		// Each call increments and commits the counter, so the first call returns 1 and every call
		// starts a new session.
		int id = (prefs.getInt(SESSION_ID, 0) + 1);
		prefs.edit().putInt(SESSION_ID, id).commit();
		return id;
	}
	
	private static String getTaskPreferencesName(String taskName) {
		return "task_" + taskName;
	}
}
