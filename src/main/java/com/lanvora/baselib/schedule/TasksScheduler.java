/*
 * Static registry that runs named tasks. init must come first, because it sets the context, the
 * alarm manager, persistence and a new session id. registerTask then loads the task's saved or
 * empty State and resolves its next action. An immediate action calls the task, stamps the call
 * time, saves and resolves again at once. A delayed action sets a session-tagged broadcast alarm
 * that AlarmsReceiver routes back here, and an inactive one cancels that alarm.
 */
package com.lanvora.baselib.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanvora.baselib.util.debug.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * A system for scheduling repeating tasks around the application.
 * The tasks are scheduled by their timetables, which are queried
 * with the task's state to resolve the next action.
 */
public final class TasksScheduler {
	static final String TAG = "SCHEDULER";
	
	private static final Map<String, Task> TASKS = new HashMap<String, Task>(); 
	private static AlarmManager alarmManager;
	private static StatePersistence statePersistence;
	private static int sessionId;
	private static Context context;
	
	private TasksScheduler() {}
	
	public static void init(Context context) {
		TasksScheduler.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		statePersistence = new StatePersistence(context);
		sessionId = statePersistence.getSessionId();
	}
	
	static StatePersistence getStatePersistence() {
		return statePersistence;
	}
	
	static int getSessionId() {
		return sessionId;
	}
	
	public static void registerTask(Task task) {
		String taskName = task.getName();
		// Names are the lookup key for incoming alarms, so a second task with the same name is
		// rejected.
		if (TASKS.containsKey(taskName)) {
			throw new IllegalArgumentException("a task with name \"" + taskName + "\" has been already registered");
		}
		
		TASKS.put(taskName, task);
		
		State savedState = statePersistence.getSavedState(taskName);
		if (savedState == null) {
			savedState = task.createEmptyState();
		}
		
		task.setState(savedState);
		rescheduleTask(task);
	}
	
	static void rescheduleTask(Task task) {
		TaskTimetable timetable = task.getTimetable();
		State data = task.getState();
		SchedulerAction action = timetable.resolveNextAction(data);
		switch (action.getType()) {
		case IMMEDIATE:
			DebugLog.i(TAG, "calling task " + task.getName());
			callTask(task);
			break;
		case DELAYED:
			DebugLog.i(TAG, "Task " + task.getName() + " is delayed");
			action.getAlarmAssignment().register(alarmManager, getTaskAlarmIntent(task));
			break;
		case INACTIVE:
			DebugLog.i(TAG, "Task " + task.getName() + " is inactive");
			alarmManager.cancel(getTaskAlarmIntent(task));
			break;
		}
		
		// The state is saved after every resolution because the timetable may write into it, such
		// as a generated first call time.
		statePersistence.saveState(task.getName(), task.getState());
	}

	private static PendingIntent getTaskAlarmIntent(Task task) {
		Intent intent = new Intent(context, AlarmsReceiver.class);
		intent.putExtra(AlarmsReceiver.EXTRA_TASK_NAME, task.getName());
		intent.putExtra(AlarmsReceiver.EXTRA_SESSION_ID, sessionId);
		// Using the task id as the request code keeps one PendingIntent per task, and
		// FLAG_CANCEL_CURRENT cancels any earlier one before the new one is built with the current
		// session id.
		return PendingIntent.getBroadcast(context, task.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private static void callTask(Task task) {
		State state = task.getState();
		task.call(context);
		// The time is stamped after the call returns, so the next period is measured from then.
		state.setValue(State.LAST_CALL_TIME, System.currentTimeMillis());
		task.updateState(state);
		task.reschedule();
	}
	
	static Task getTaskByName(String taskName) {
		return TASKS.get(taskName);
	}
}
