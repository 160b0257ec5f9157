package com.lanvora.baselib.schedule;

import android.app.PendingIntent;
import android.content.Context;

import com.lanvora.baselib.util.debug.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tasks are responsible for doing useful work in the application
 */
public final class Task {
	
	/**
	 * setPeriod and setActionIntent must both be called; the scheduler needs the timetable and
	 * call needs the intent.
	 */
	public static class Builder {
		private final Task task;
		
		public Builder(String name) {
			task = new Task(name);
		}
		
		/**
		 * @param period repeating period in milliseconds 
		 */
		public Builder setPeriod(long period) {
			// Calling this again replaces the earlier timetable.
			task.setTimetable(new RepeatingEventTimetable(task.getName(), period));
			return this;
		}
		
		public Builder setActionIntent(PendingIntent actionIntent) {
			task.setActionIntent(actionIntent);
			return this;
		}
		
		public Task build() {
			return task;
		}
	}
	
	/**
	 * Ids are unique within the process and serve as the alarm intent request code, keeping
	 * different tasks' alarms apart.
	 */
	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final int id;
	private String name;
	private State state;
	private TaskTimetable timetable;
	private PendingIntent actionIntent;

	private Task(String name) {
		id = NEXT_ID.incrementAndGet();
		this.name = name;
	}
	
	/**
	 * @return the name of this task
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return the current state of the task 
	 */
	public State getState() {
		return state;
	}
	
	/**
	 * Sets the state without saving it; registration uses this for the loaded state.
	 */
	void setState(State state) {
		this.state = state;
	}
	
	/**
	 * @return an empty state for this task 
	 */
	State createEmptyState() {
		return new State();
	}
	
	/**
	 * @param state updates the current state of this task and immediately saves it
	 * in a persistence layer
	 */
	public void updateState(State state) {
		this.state = state;
		// Saving goes through the scheduler's persistence, so TasksScheduler.init must have run
		// first.
		TasksScheduler.getStatePersistence().saveState(name, state);
	}
	
	/**
	 * tells the scheduler to reschedule this task
	 */
	public void reschedule() {
		TasksScheduler.rescheduleTask(this);
	}
	
	TaskTimetable getTimetable() {
		return timetable;
	}
	
	private void setTimetable(TaskTimetable timetable) {
		this.timetable = timetable;
	}
	
	int getId() {
		return id;
	}
	
	/**
	 * calls the task from the system scheduler 
	 */
	protected void call(Context context) {
		// A cancelled intent is only logged, and the caller still records the call time.
		try {
			actionIntent.send();
		} catch (PendingIntent.CanceledException e) {
			DebugLog.logException(e);
		}
	}
	
	private void setActionIntent(PendingIntent actionIntent) {
		this.actionIntent = actionIntent;
	}
}
