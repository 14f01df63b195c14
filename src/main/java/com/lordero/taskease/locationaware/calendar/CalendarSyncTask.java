/*
 * Runs off the UI thread to add a calendar event for each task that the DAO reports as having no
 * event, plus a reminder whenever the event insert succeeds, and then shows a toast that sums up
 * the result. doInBackground sets anyFailed, and onPostExecute reads it on the UI thread to tell a
 * partial failure apart from an empty task list.
 */
package com.lordero.taskease.locationaware.calendar;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

import java.util.ArrayList;

/**
 * AsyncTask handler to update events to calendar
 */
final class CalendarSyncTask extends AsyncTask<String, Void, Boolean> {
	final CalendarHelper owner;
	private boolean anyFailed;

	CalendarSyncTask(CalendarHelper helper) {
		owner = helper;
	}

	@Override
	protected final Boolean doInBackground(String... params) {
		LocationDao dao = new LocationDao(owner.context);
		ArrayList<TaskRecord> list = dao.getLocIdsWithoutEvent();
		boolean dummyFlag = !list.isEmpty();
		for (TaskRecord entry : list) {
			TaskRecord item = dao.loadLocAware(entry.id);
			int eventID = owner.insertEvent(params[0], item);
			if (eventID != 0) {
				item.eventId = eventID;
				item.reminderId = owner.addReminder(item);
				// params[0] must be a numeric string, because Integer.parseInt is applied to it.
				item.calendarId = Integer.parseInt(params[0]);
			} else {
				anyFailed = true;
				item.eventId = 0;
				item.reminderId = 0;
				item.calendarId = 0;
				dummyFlag = false;
			}
			// The flag is set whether or not the insert worked, and it is saved together with the
			// event, reminder and calendar ids.
			item.gCalSyncFlag = 1;
			dao.updateLocAware(item);
		}
		// True only if every task got an event; an empty list returns false.
		return dummyFlag;
	}

	@Override
	protected final void onPostExecute(Boolean success) {
		// An empty list returns false and leaves anyFailed unset, so it reaches the last branch.
		if (success) {
			Toast.makeText(owner.activity, "All recent tasks are updated to your Google Calendar",
					Toast.LENGTH_LONG).show();
		} else if (anyFailed) {
			Toast.makeText(owner.activity, "Some tasks could not be updated to your Google Calendar",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(owner.activity, "No more tasks to update on Google Calendar",
					Toast.LENGTH_LONG).show();
		}
	}
}
