package com.lordero.taskease.locationaware.calendar;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

/**
 * Writes tasks to the device calendar provider. Every method picks the com.android.calendar
 * authority or the legacy calendar authority from the SDK level.
 */
public final class CalendarHelper {

	/**
	 * Constructor for Calendar Helper
	 * 
	 * @param c - Android Context
	 * @param a - Current Activity
	 */
	public CalendarHelper(Context c, Activity a) {
		context = c;
		activity = a;
	}

	/** Setter method for activity member variable
	 *
	 */
	public final void setActivity(Activity a) {
		activity = a;
	}
	
	/** Inserts a new Event into Calendar if the sync is enabled 
	 * by user.
	 * 
	 * @param calendarID - Subscribed Calendar ID
	 * @param item - TaskRecord item bean
	 * @return event ID added to calendar
	 */
	public final int addEventIfEnabled(String calendarID, TaskRecord item) {
		// Check the sync setting
		SharedPreferences settings = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
		// Sync is off unless the user has turned it on; a return of 0 means no event was added.
		boolean syncEnabled = settings.getBoolean("AutoAddEnabledFlag", false);
		int eventID = 0;
		if (!syncEnabled) 
			return 0;
		
		// prepare values to be persisted
		ContentValues event = new ContentValues();
		event.put("calendar_id", calendarID);
		event.put("title", item.description);
		event.put("description", item.description);
		if (item.title != null)
			event.put("eventLocation", item.title);
		else
			event.put("eventLocation", "");
		
		// assignee and category must not be null. An assignee of "0" means no start is parsed, so
		// the event starts at the current time.
		if (!item.assignee.equalsIgnoreCase("0"))
			event.put("dtstart", AppUtils.parseDateTimeMillis(item.assignee, item.dueDate));
		else 
			event.put("dtstart", System.currentTimeMillis());
		
		// Without an end value the event lasts one hour: 60 * 60 * 1000 = 3,600,000 ms after now.
		if (!item.category.equalsIgnoreCase("0"))
			event.put("dtend", AppUtils.parseDateTimeMillis(item.category, item.priority));
		else 
			event.put("dtend", System.currentTimeMillis() + (60 * 60 * 1000));
		
		// A timed event with an alarm; the reminder row itself is added separately by addReminder.
		event.put("allDay", 0);	
		event.put("eventStatus", 1);
		event.put("visibility", 0);
		event.put("transparency", 0);
		event.put("hasAlarm", 1);

		Uri eventUri;
		// On Android 2.2 onwards, the calendar provider uses the com.android.calendar authority
		if (Build.VERSION.SDK_INT >= 8)
			eventUri = Uri.parse("content://com.android.calendar/events");
		else 
			eventUri = Uri.parse("content://calendar/events");

		// The provider returns the new row URI, whose last segment is the event id. A null result
		// leaves the id at 0, the failure value.
		Uri result = context.getContentResolver().insert(eventUri, event);
		if (result != null) 
			// insertion successful
			eventID = (int) Long.parseLong(result.getLastPathSegment());
		return eventID;
	}

	/** Adds a reminder at the event schedule
	 * 
	 * @param item - TaskRecord item bean
	 * @return reminder ID added to calendar
	 */
	public final int addReminder(TaskRecord item) {
		// Returns 0 when the item has no event to attach to or the insert fails.
		int remID = 0;
		// Create reminders in calendar only for event created in calendar
		if (item.eventId == 0)
			return remID;

		ContentValues values = new ContentValues();
		values.put("event_id", item.eventId);
		// Method 1 is an alert, and 0 minutes fires it at the event start.
		values.put("method", 1);
		values.put("minutes", 0);

		Uri remUri;
		// On Android 2.2 onwards, the calendar provider uses the com.android.calendar authority
		if (Build.VERSION.SDK_INT >= 8)
			remUri = Uri.parse("content://com.android.calendar/reminders");
		else 
			remUri = Uri.parse("content://calendar/reminders");

		Uri result = context.getContentResolver().insert(remUri, values);
		if (result != null) 
			// add successful
			remID = (int) Long.parseLong(result.getLastPathSegment());
		return remID;
	}

	/** Deletes the reminder of the given item from the calendar
	 * 
	 * @param item - TaskRecord item bean
	 * @return true if the deletion is successful
	 */
	public final boolean deleteReminder(TaskRecord item) {
		Uri uri;
		// On Android 2.2 onwards, the calendar provider uses the com.android.calendar authority
		if (Build.VERSION.SDK_INT >= 8)
			uri = Uri.parse("content://com.android.calendar/reminders");
		else 
			uri = Uri.parse("content://calendar/reminders");

		// Deletes by the stored reminderId; true only when at least one row was removed.
		int result = context.getContentResolver().delete(
				ContentUris.withAppendedId(uri, item.reminderId), null, null);			
		return result > 0;
	}

	/** Inserts a event into calendar independent of the sync preference
	 * 
	 * @param calendarID - Subscribed Calendar ID
	 * @param item - TaskRecord item bean
	 * @return event ID added to calendar
	 */
	public final int insertEvent(String calendarID, TaskRecord item) {
		// prepare values to be persisted
		ContentValues event = new ContentValues();
		// Same values as addEventIfEnabled, but ignores the sync setting; CalendarSyncTask relies
		// on this.
		event.put("calendar_id", calendarID);
		event.put("title", item.description);
		event.put("description", item.description);

		if (item.title != null)
			event.put("eventLocation", item.title);
		else
			event.put("eventLocation", "");

		if (!item.assignee.equalsIgnoreCase("0"))
			event.put("dtstart", AppUtils.parseDateTimeMillis(item.assignee, item.dueDate));
		else 
			event.put("dtstart", System.currentTimeMillis());

		if (!item.category.equalsIgnoreCase("0"))
			event.put("dtend", AppUtils.parseDateTimeMillis(item.category, item.priority));
		else 
			event.put("dtend", System.currentTimeMillis() + (60 * 60 * 1000));

		event.put("allDay", 0);	
		event.put("eventStatus", 1);
		event.put("visibility", 0);
		event.put("transparency", 0);
		event.put("hasAlarm", 1);

		Uri eventUri;
		// On Android 2.2 onwards, the calendar provider uses the com.android.calendar authority
		if (Build.VERSION.SDK_INT >= 8)
			eventUri = Uri.parse("content://com.android.calendar/events");
		else 
			eventUri = Uri.parse("content://calendar/events");

		Uri result = context.getContentResolver().insert(eventUri, event);
		int eventID = 0;
		if (result != null) {
			eventID = (int) Long.parseLong(result.getLastPathSegment());
		} 

		return eventID;
	}

	/** Update existing event in calendar
	 * 
	 * @param item - TaskRecord item bean
	 * @return true if the update is successful
	 */
	public final boolean updateEvent(TaskRecord item) {
		// Only text, location and times change; calendar, status and alarm fields keep their
		// stored values.
		ContentValues event = new ContentValues();
		event.put("title", item.description);
		event.put("description", item.description);

		if (item.title != null)
			event.put("eventLocation", item.title);
		else
			event.put("eventLocation", "");

		if (!item.assignee.equalsIgnoreCase("0"))
			event.put("dtstart", AppUtils.parseDateTimeMillis(item.assignee, item.dueDate));
		else 
			event.put("dtstart", System.currentTimeMillis());

		if (!item.category.equalsIgnoreCase("0"))
			event.put("dtend", AppUtils.parseDateTimeMillis(item.category, item.priority));
		else 
			event.put("dtend", System.currentTimeMillis() + (60 * 60 * 1000));

		Uri uri;
		// On Android 2.2 onwards, the calendar provider uses the com.android.calendar authority
		if (Build.VERSION.SDK_INT >= 8)
			uri = Uri.parse("content://com.android.calendar/events");
		else 
			uri = Uri.parse("content://calendar/events");

		// Targets the row by eventId; true only when a row was updated, so an event already gone
		// returns false.
		int result = context.getContentResolver().update(
				ContentUris.withAppendedId(uri, item.eventId), event, null, null);			

		return result > 0;
	}

	/** Deletes the existing event in calendar
	 * 
	 * @param item - TaskRecord item bean
	 * @return true if the deletion is successful
	 */
	public final boolean deleteEvent(TaskRecord item) {
		Uri uri;
		// On Android 2.2 onwards, the calendar provider uses the com.android.calendar authority
		if (Build.VERSION.SDK_INT >= 8)
			uri = Uri.parse("content://com.android.calendar/events");
		else 
			uri = Uri.parse("content://calendar/events");

		// True only when the event row existed and was deleted.
		int result = context.getContentResolver().delete(
				ContentUris.withAppendedId(uri, item.eventId), null, null);			
		return result > 0;
	}

	/** Starts the calendar sync in the background, adding the recent tasks
	 *  as events to the given calendar.
	 */
	public final void syncRecentTasks(String calendarID) {
		// Needs a non-null activity for the toast; the inserts run off the UI thread in
		// CalendarSyncTask.
		Toast.makeText(activity, "Updating recent tasks to Calendar....", Toast.LENGTH_LONG).show();
		CalendarSyncTask task = new CalendarSyncTask(this);
		task.execute(calendarID);
	}
	
	/**
	 * Get Google calendar ID saved for the logged in user
	 * 
	 * @return Google Calendar ID
	 */
	public final String getCalendarId() {
		// Returns the string "0" when no calendar id has been saved.
		SharedPreferences settings = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
		// Return the default calendar ID
		String calid = settings.getString("GoogleAccountCalendarId", "0");
		return calid;
	}

	/**
	 * Retrieves Calendar ids and display names to present a user choice
	 * 
	 *  @return list of calendar accounts 
	 */
	@SuppressWarnings("deprecation")
	public final ArrayList loadCalendars() {
		// Holds CalendarAccount items; empty when no calendar matches.
		ArrayList list = new ArrayList ();		
		Cursor managedCursor = null;
		try {
			String[] calendars = {"_id", "ownerAccount", "_sync_account","displayName"};
			Uri uri;
			// On Android 2.2 onwards, the calendar provider uses the com.android.calendar authority
			if (Build.VERSION.SDK_INT >= 8)
				uri = Uri.parse("content://com.android.calendar/calendars");
			else 
				uri = Uri.parse("content://calendar/calendars");

			// managedQuery ties the cursor to the activity's lifecycle.
			managedCursor = activity.managedQuery(uri,			   
					calendars,
					null,                        
					null,
					null);

			if (managedCursor != null) {
				if (managedCursor.moveToFirst()) {
					// Column indexes are looked up once, before iterating the rows.
					int nameCol = managedCursor.getColumnIndex(calendars[3]);
					int sync_nameCol = managedCursor.getColumnIndex(calendars[2]);
					int owner_acctCol = managedCursor.getColumnIndex(calendars[1]);
					int idCol = managedCursor.getColumnIndex(calendars[0]);
					do {
						String ownerAcct = managedCursor.getString(owner_acctCol);
						String syncAcct = managedCursor.getString(sync_nameCol);
						// Only calendars whose owner account matches the sync account, ignoring
						// case, are offered.
						if(ownerAcct.equalsIgnoreCase(syncAcct)) {
							// Get Calendar ID and Name
							String calID = managedCursor.getString(idCol);
							String displayName = managedCursor.getString(nameCol);
							list.add(new CalendarAccount(ownerAcct, displayName, calID));
						}
					} while (managedCursor.moveToNext());
				}
				activity.stopManagingCursor(managedCursor);
				managedCursor.close();
			} else {
				managedCursor.close();
			}
		} catch(Exception e) {
			// On any query or read failure, the calendars gathered so far are returned.
			if (managedCursor != null) {
				activity.stopManagingCursor(managedCursor);
				managedCursor.close();
			}
		}
		return list;
	}

	Context context;

	Activity activity;

	ArrayList calendars = new ArrayList();
}
