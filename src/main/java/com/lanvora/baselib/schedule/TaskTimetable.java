/*
 * Strategy that maps a task's current State to the scheduler's next action.
 */
package com.lanvora.baselib.schedule;

public interface TaskTimetable {
	SchedulerAction resolveNextAction(State state);
}
