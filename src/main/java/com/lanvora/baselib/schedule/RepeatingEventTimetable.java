/*
 * Timetable for a task that repeats at a fixed period. From the task's State it takes the last
 * call time plus the period, or else a randomized first call time kept in the same State. It turns
 * that time into an immediate action or into an alarm set after the remaining delay.
 */
package com.lanvora.baselib.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.SystemClock;

import com.lanvora.baselib.util.debug.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class RepeatingEventTimetable implements TaskTimetable {

	private final long period;
	private final String taskName;

	private static final String FIRST_CALL_TIME = "first_call";
	
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * @param period period of repeating event in milliseconds
	 */
	RepeatingEventTimetable(String taskName, long period) {
		this.period = period;
		this.taskName = taskName;
	}

	private long getFirstCallTime(State data) {
		long time = data.getLongValue(FIRST_CALL_TIME, 0);
		// Zero means nothing is stored, because getLongValue returns the default for a missing or
		// empty entry.
		if (time == 0) {
			time = generateFirstCallTime(data);
		}
		return time;
	}

	private long generateFirstCallTime(State state) {
		long time;
		Random r = new Random();
		// The first run lands at a random point within one period from now: period 60000 and
		// nextDouble 0.25 give now + 15000. Storing it lets later resolutions reuse the same time.
		time = (long) (System.currentTimeMillis() + r.nextDouble() * period);
		state.setValue(FIRST_CALL_TIME, time);
		return time;
	}

	@Override
	public SchedulerAction resolveNextAction(State data) {
		long nextCallTime = data.hasValue(State.LAST_CALL_TIME) ?
				data.getLongValue(State.LAST_CALL_TIME, 0) + period :
				getFirstCallTime(data);
		
		long now = System.currentTimeMillis();
		if (nextCallTime < now) {
			return SchedulerAction.newImmediateAction();
		} else {
			// never wait longer than one period
			if (nextCallTime > now + period) {
				nextCallTime = now + period;
			}
			
			return buildDelayedAction(nextCallTime - now);
		}
	}

	private SchedulerAction buildDelayedAction(final long delay) {
		return SchedulerAction.newDelayedAction(new AlarmAssignment() {
			@Override
			public void register(AlarmManager alarmManager, PendingIntent alarmIntent) {
				// The relative delay is added to elapsed realtime, which keeps counting when the
				// wall clock changes; the logged wall-clock time is only an estimate.
				alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, alarmIntent);
				String logMessage = String.format("Task %s will run in %s ms (expected time: %s)", taskName, delay, DATE_FORMAT.format(new Date(System.currentTimeMillis() + delay)));
				DebugLog.i(TasksScheduler.TAG, logMessage);
			}
		});
	}
}
