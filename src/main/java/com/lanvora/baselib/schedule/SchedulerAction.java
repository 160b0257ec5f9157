/*
 * Result of a timetable that tells TasksScheduler to call the task now, set an alarm through the
 * carried AlarmAssignment, or cancel the task's alarm. Only delayed actions carry an assignment;
 * the other two hold null.
 */
package com.lanvora.baselib.schedule;

public final class SchedulerAction {

	public enum Type {
		DELAYED, 
		IMMEDIATE,
		INACTIVE
	}
	
	private Type type;
	private AlarmAssignment alarmAssignment;

	private SchedulerAction(Type type, AlarmAssignment alarmAssignment) {
		this.type = type;
		this.alarmAssignment = alarmAssignment;
	}
	
	public Type getType() {
		return type;
	}

	public AlarmAssignment getAlarmAssignment() {
		return alarmAssignment;
	}

	public static SchedulerAction newInactiveAction() {
		return new SchedulerAction(Type.INACTIVE, null);
	}

	public static SchedulerAction newImmediateAction() {
		return new SchedulerAction(Type.IMMEDIATE, null);
	}

	public static SchedulerAction newDelayedAction(AlarmAssignment alarmAssignment) {
		return new SchedulerAction(Type.DELAYED, alarmAssignment);
	}
}
