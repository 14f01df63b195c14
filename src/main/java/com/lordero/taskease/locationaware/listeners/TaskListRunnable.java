package com.lordero.taskease.locationaware.listeners;

/**
 * Reloads the task list. The calendar id is read again first, because the calendar checks made
 * while the list is rebuilt depend on it.
 */
final class TaskListRunnable implements Runnable {
	final TestToDoList activity;

	TaskListRunnable(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.calendarId = activity.calendarHelper.getCalendarId();
		activity.refreshList();
	}
}
