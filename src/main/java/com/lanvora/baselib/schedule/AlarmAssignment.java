/*
 * Callback through which a delayed action sets its own alarm with AlarmManager.
 */
package com.lanvora.baselib.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;

public interface AlarmAssignment {
	void register(AlarmManager alarmManager, PendingIntent alarmIntent);
}
