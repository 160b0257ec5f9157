/*
 * Broadcast receiver for scheduler alarms. It drops any intent whose session id is missing or
 * differs from the current TasksScheduler session. Otherwise it looks the task up by name and
 * hands it back to the scheduler to resolve its next action.
 */
package com.lanvora.baselib.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvora.baselib.util.debug.DebugLog;

public class AlarmsReceiver extends BroadcastReceiver {
	static final String EXTRA_TASK_NAME = "task";
	static final String EXTRA_SESSION_ID = "session";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean hasSessionIdExtra = intent.hasExtra(EXTRA_SESSION_ID);
		int sessionId = intent.getIntExtra(EXTRA_SESSION_ID, 0);
		// A missing extra counts as stale even though getIntExtra would fall back to 0.
		if (!hasSessionIdExtra || sessionId != TasksScheduler.getSessionId()) {
			// this is an obsolete alarm intent from a previous session
			DebugLog.i(TasksScheduler.TAG, "received an alarm with an obsolete session id");
			return;
		}
		
		String taskName = intent.getStringExtra(EXTRA_TASK_NAME);
		Task task = TasksScheduler.getTaskByName(taskName);
		if (task != null) {
			TasksScheduler.rescheduleTask(task);
		} else {
			DebugLog.e(TasksScheduler.TAG, "can't find task " + taskName);
		}
	}
}
