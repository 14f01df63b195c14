package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.EMAIL;
import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.dao.CatLocDao;
import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Route;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.ui.Dialog.NotesHistoryDialog2;
import com.lordero.taskease.locationaware.utils.HelperProvider;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Store;
import server.TaskServer;

/** Adding and editing tasks on ToDoEntry, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class ToDoEntryTest {

	/**
	 * A new server for each test. Saves, note updates and note history all go to it.
	 */
	private TaskServer server;

	@Before
	public void setUp() throws Exception {
		HelperProvider.helper = null; // the app's calendar helper lives as long as its process: one per test
		AppState.isSaving = false; // set by the forms list when it opens this screen to assign a form
		TestSupport.openDatabase();
		ContentValues type = new ContentValues();
		type.put("TaskTypeId", 7);
		type.put("TypeName", "Visit");
		type.put("TaskDescription", 1);
		type.put("DueDetails", 1);
		type.put("RemindDetails", 1);
		type.put("LocationDetails", 1);
		type.put("IsReferenceField", 1);
		type.put("RefFieldName", "Job No.");
		TestSupport.insertRow("TaskTypeTbl", type);
		// The screen reads a device id from this preference, so the test stores one before opening
		// it.
		TestSupport.prefs().edit().putString("Device Imei", "356938035643809").commit();
		// A server with a registered user, which background saves and note fetches need.
		server = TestSupport.serverWithUser();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** As the dashboard's quick action menu starts it (TaskListDashboard.openTodoEntry). */
	static Intent addIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToDoEntry.class);
		// Empty coordinates and address, with task id 0 and category 0, open a blank new task with
		// no preset place.
		intent.putExtra("Latitude", "");
		intent.putExtra("Longitude", "");
		intent.putExtra("Address", "");
		intent.putExtra("EntryStatus", "Add");
		intent.putExtra("SelectedLocId", 0);
		intent.putExtra("Category Id", 0);
		intent.putExtra("FromClass", "TaskListDashboard");
		return intent;
	}

	static Calendar inDays(int days) {
		// Today plus the given days, at the current time of day.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return day;
	}

	static String dmy(Calendar day) {
		// Calendar.MONTH counts from 0, hence the +1. Day and month are padded to two digits and
		// the year to four, which is the dd-MM-yyyy text the screen stores.
		return String.format("%02d-%02d-%04d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.YEAR));
	}

	/** Opens the date picker by its field and picks the day. */
	static void pickDate(Activity entry, int field, Calendar day) {
		entry.findViewById(field).performClick();
		// The field's click opens a DatePickerDialog, which is the latest dialog. Setting the date
		// and pressing OK runs the screen's own listener.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void pickTime(Activity entry, int field, int hour, int minute) {
		entry.findViewById(field).performClick();
		// Takes a 24-hour hour and a minute, as TimePickerDialog.updateTime does.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void addsATaskWithATypedAddress() throws Exception {
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, addIntent()).setup().get();
		((EditText) entry.findViewById(R.id.Descriptiontext)).setText("Fix the pump");
		((EditText) entry.findViewById(R.id.reference_field)).setText("J-17");
		Calendar due = inDays(10);
		pickDate(entry, R.id.datetext, due);
		pickTime(entry, R.id.dtimetext, 16, 30);

		// The place: "By Address" opens GetAddressFromMap, where the address is typed and looked up.
		entry.findViewById(R.id.Addresstext).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the place choices is "By Address". It starts GetAddressFromMap for a result.
		shadowOf(choice).clickOnItem(2);
		Intent mapIntent = shadowOf(entry).getNextStartedActivityForResult().intent;
		GetAddressFromMap map = Robolectric.buildActivity(GetAddressFromMap.class, mapIntent).setup().get();
		((EditText) map.findViewById(R.id.addrtex)).setText("Trafalgar Square");
		map.findViewById(R.id.addr_ok).performClick();
		// The lookup answers off the main thread. The test waits for a new list dialog of
		// candidate addresses, which is not the earlier choice dialog.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != choice
				&& ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		map.findViewById(R.id.ok_button).performClick();
		assertTrue(map.isFinishing());
		// Hands the map screen's result back to the entry screen, because the two activities are
		// driven by separate controllers.
		shadowOf(entry).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		// The reference field is still shown after the place is set.
		assertEquals(View.VISIBLE, entry.findViewById(R.id.reference_field).getVisibility());

		entry.findViewById(R.id.ok_button).performClick();
		// The task is stored locally first, and "Updated Flag" "2" tells the caller a task was
		// added.
		assertEquals("Task Added Successfully in Local", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertEquals("2", shadowOf(entry).getResultIntent().getStringExtra("Updated Flag"));

		// Then the server's reply arrives, and its toast replaces the local one.
		awaitServer();
		assertEquals("Mobile task Added successfully to server", ShadowToast.getTextOfLatestToast());
		TaskRecord saved = LocationDao.loadLocAware(entry.savedTaskId);
		assertEquals("Fix the pump", saved.description);
		assertEquals(7, saved.taskTypeId);
		// category holds the due date as dd-MM-yyyy and priority holds the due time. title holds
		// the chosen address in lower case. reference is "No Title" because no title was typed.
		assertEquals(dmy(due), saved.category);
		assertEquals("16:30", saved.priority);
		assertEquals("trafalgar square, london wc2n 5dn, uk", saved.title);
		assertEquals(51.50809, saved.latitude, 1e-4);
		assertEquals("J-17", saved.referenceCode);
		assertEquals("No Title", saved.reference);
		assertEquals("Fix the pump", server.store.tasks().get(0).fields.getString("taskDescription"));
		// The id the server assigned is kept as backendDbId.
		assertEquals(String.valueOf(server.store.tasks().get(0).id), saved.backendDbId);
	}

	/** A task of type 7 as ToDoEntry stores one: due in ten days at 16:30, reminded the day before at 09:00. */
	static TaskRecord storedTask(String description, int categoryId, int placeRowId, String backendId) {
		TaskRecord task = new TaskRecord();
		task.description = description;
		task.taskTypeId = 7;
		// locationId is the category and formId the place's row. title is the address and
		// reference the place's title.
		task.locationId = categoryId;
		task.formId = placeRowId;
		task.title = "1 main street";
		task.reference = "Shop";
		task.latitude = 12.5;
		task.longitude = 77.25;
		// category and priority hold the due date and time. assignee and dueDate hold the reminder
		// date and time.
		task.category = dmy(inDays(10));
		task.priority = "16:30";
		task.assignee = dmy(inDays(9));
		task.dueDate = "09:00";
		task.code = "0";
		task.label = "0";
		task.notes = "";
		task.notesDate = "0";
		task.notesTime = "";
		task.completedDate = "0";
		task.source = "M";
		task.backendDbId = backendId;
		task.otherColumns = "{}";
		task.createdDate = dmy(inDays(0)) + " 09:00:00";
		task.taskStatus = "";
		task.specialColumn = "";
		task.nextAutoGenCode = "";
		task.referenceCode = "";
		// Sets the record's id to the new row, so the edit intent and later loads can use it.
		task.id = (int) LocationDao.insertTask(task);
		return task;
	}

	/** As the task list opens a task to edit it (TestToDoList.openTaskEntry). */
	static Intent editIntent(TaskRecord task) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToDoEntry.class);
		intent.putExtra("Latitude", "");
		intent.putExtra("Longitude", "");
		intent.putExtra("Address", "");
		intent.putExtra("EntryStatus", "Edit");
		intent.putExtra("SelectedLocId", task.id);
		intent.putExtra("TaskTypeId", task.taskTypeId);
		intent.putExtra("Category Id", task.locationId);
		intent.putExtra("FromClass", "TestToDoList");
		return intent;
	}

	/** Two categories, the second with one place. */
	static Route shopPlace() {
		Label other = new Label();
		// "Depots" is stored first, so Shops is the second category in the picker.
		other.name = "Depots";
		CategoryDao.insert(other);
		Label shops = new Label();
		shops.name = "Shops";
		Route place = new Route();
		place.sequence = (int) CategoryDao.insert(shops);
		place.name = "12 high street";
		place.address = "Corner shop";
		place.latitude = 51.5;
		place.longitude = -0.12;
		// Sets the place's id to its row id, so tests can compare it with a task's formId.
		place.id = (int) CatLocDao.insertCatLoc(place);
		return place;
	}

	@Test
	public void addsATaskAtACategorysPlace() throws Exception {
		Route place = shopPlace();
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, addIntent()).setup().get();
		((EditText) entry.findViewById(R.id.Descriptiontext)).setText("Count the stock");
		pickDate(entry, R.id.datetext, inDays(3));
		Spinner categories = entry.findViewById(R.id.choosecategory);
		// Index 2 is Shops. Choosing it opens a dialog of that category's places, and item 0 is
		// Corner shop, whose address fills the address field.
		categories.setSelection(2);
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("12 high street", ((EditText) entry.findViewById(R.id.Addresstext)).getText().toString());

		entry.findViewById(R.id.ok_button).performClick();
		TaskRecord saved = LocationDao.loadLocAware(entry.savedTaskId);
		assertEquals("Count the stock", saved.description);
		assertEquals(place.sequence, saved.locationId);
		assertEquals(place.id, saved.formId);
		assertEquals("Corner shop", saved.reference);
		assertEquals(51.5, saved.latitude, 0);
		// The task is linked to the existing place, and the category still has exactly one place.
		assertEquals(1, CatLocDao.getLocsByCategoryId(place.sequence).size());
		awaitServer();
	}

	@Test
	public void editsATask() throws Exception {
		// The task exists on the server too, so the edit is sent as an update of that task.
		Store.Task onServer = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Count the stock"));
		TaskRecord task = storedTask("Count the stock", 0, 0, String.valueOf(onServer.id));
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, editIntent(task)).setup().get();
		EditText description = entry.findViewById(R.id.Descriptiontext);
		assertEquals("Count the stock", description.getText().toString());
		description.setText("Count the stock twice");
		pickTime(entry, R.id.dtimetext, 18, 5);

		entry.findViewById(R.id.ok_button).performClick();
		assertEquals("Task Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		// "Updated Flag" "1" marks an edit. A refresh broadcast then carries the task's type so
		// the task list can reload it.
		assertEquals("1", shadowOf(entry).getResultIntent().getStringExtra("Updated Flag"));
		Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> TestToDoList.refreshAction.equals(i.getAction())).findFirst().get();
		assertEquals(7, refresh.getIntExtra("taskTypeID", 0));
		TaskRecord saved = LocationDao.loadLocAware(task.id);
		assertEquals("Count the stock twice", saved.description);
		assertEquals("18:05", saved.priority);
		// The update reaches the server in the background, and the server ends up with one task,
		// not two.
		await(() -> "Count the stock twice".equals(onServer.fields.optString("taskDescription")));
		assertEquals(1, server.store.tasks().size());
	}

	/** Editing a task filed under a category's place keeps it there and updates the place. */
	@Test
	public void editKeepsTheTasksPlace() throws Exception {
		Route place = shopPlace();
		// Backend id "0" keeps this task local.
		TaskRecord task = storedTask("Count the stock", place.sequence, place.id, "0");
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, editIntent(task)).setup().get();
		((EditText) entry.findViewById(R.id.Descriptiontext)).setText("Count the stock twice");
		entry.findViewById(R.id.ok_button).performClick();
		assertEquals("Task Updated Successfully", ShadowToast.getTextOfLatestToast());
		TaskRecord saved = LocationDao.loadLocAware(task.id);
		assertEquals("Count the stock twice", saved.description);
		assertEquals(place.sequence, saved.locationId);
		assertEquals(place.id, saved.formId);
		// Saving the task does not overwrite the place's title.
		assertEquals("Corner shop", CatLocDao.getLocByRowId(place.id).address);
	}

	@Test
	public void addsAReminderToTheCalendar() throws Exception {
		// The calendar the settings chose (ToDoSettings), with tasks added to it.
		TestSupport.prefs().edit().putString("GoogleAccountCalendarId", "3").putBoolean("AutoAddEnabledFlag", true).commit();
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, addIntent()).setup().get();
		((EditText) entry.findViewById(R.id.Descriptiontext)).setText("Service the boiler");
		Calendar due = inDays(10);
		pickDate(entry, R.id.datetext, due);
		// A due date sets the reminder to the same day, an hour earlier (07:00 to 08:00).
		assertEquals("07:00 AM", ((EditText) entry.findViewById(R.id.rtimetext)).getText().toString());
		Calendar remind = inDays(8);
		pickDate(entry, R.id.rdatetext, remind);
		// Sets the reminder to eight days ahead at 09:15.
		pickTime(entry, R.id.rtimetext, 9, 15);

		entry.findViewById(R.id.ok_button).performClick();
		TaskRecord saved = LocationDao.loadLocAware(entry.savedTaskId);
		assertEquals(dmy(remind), saved.assignee);
		assertEquals("09:15", saved.dueDate);
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
		// Two inserts are expected: the event first, then its reminder.
		assertEquals(2, inserts.size());
		ContentValues event = inserts.get(0).getContentValues();
		assertEquals("content://com.android.calendar/events", inserts.get(0).getUri().toString());
		assertEquals("3", event.getAsString("calendar_id"));
		assertEquals("Service the boiler", event.getAsString("title"));
		remind.set(Calendar.HOUR_OF_DAY, 9);
		remind.set(Calendar.MINUTE, 15);
		// Both sides are compared in whole minutes, because inDays keeps the current seconds.
		assertEquals(remind.getTimeInMillis() / 60000, event.getAsLong("dtstart") / 60000);
		assertEquals("content://com.android.calendar/reminders", inserts.get(1).getUri().toString());
		// The reminder row points at the event, and the event, reminder and calendar ids are
		// stored on the task.
		assertEquals(saved.eventId, (int) inserts.get(1).getContentValues().getAsInteger("event_id"));
		assertEquals(3, saved.calendarId);
		assertTrue(saved.eventId > 0);
		assertTrue(saved.reminderId > 0);
		awaitServer();
	}

	/**
	 * A status the task's notes can set. order sets its position in the list, and endState 1 marks
	 * a finishing status.
	 */
	static void shortNote(int id, String name, String status, int order, int endState) {
		ContentValues note = new ContentValues();
		note.put("SNotesId", id);
		note.put("SNotesCode", name);
		note.put("Status", status);
		note.put("TaskTypeId", 7);
		note.put("IsMobEndState", endState);
		note.put("snotes_order", order);
		TestSupport.insertRow("SNotesTbl", note);
	}

	@Test
	public void addsANoteToATask() throws Exception {
		shortNote(11, "Started", "I", 1, 0);
		shortNote(12, "Completed", "C", 2, 1);
		// The server also knows status 12 as an end state.
		server.store.addShortNote(new JSONObject().put("snotesId", 12).put("IsMobEndState", 1));
		Store.Task onServer = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Fix the pump"));
		server.store.addNote(onServer, "admin@taskease.example", "Bring a spanner", "01-Jun-2030", "09:00 AM");
		TaskRecord task = storedTask("Fix the pump", 0, 0, String.valueOf(onServer.id));
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, editIntent(task)).setup().get();

		entry.findViewById(R.id.addNotes).performClick();
		// The dialog opens only after the note history has been fetched from the server, hence the
		// wait.
		await(() -> ShadowDialog.getLatestDialog() instanceof NotesHistoryDialog2);
		NotesHistoryDialog2 notes = (NotesHistoryDialog2) ShadowDialog.getLatestDialog();
		ListView history = notes.findViewById(R.id.notesHistoryListView);
		// The one note already on the server is listed.
		assertEquals(1, history.getAdapter().getCount());
		// While it shows, the history is fetched again every 45 seconds.
		AlarmManager alarms = (AlarmManager) entry.getSystemService(Context.ALARM_SERVICE);
		assertEquals(45000, shadowOf(alarms).getNextScheduledAlarm().interval);

		((EditText) notes.findViewById(R.id.noteseditText)).setText("Pump replaced");
		notes.findViewById(R.id.sendNotesButton).performClick();
		// Sending asks for a status, and item 1 is "Completed" (id 12). The note, that status and
		// groupId 1, which marks the task done, are stored locally.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TaskRecord saved = LocationDao.loadLocAware(task.id);
		assertEquals("Pump replaced", saved.notes);
		assertEquals(12, saved.snotesId);
		assertEquals(1, saved.groupId);

		// The server receives the second note and the Completed status, and the task is then
		// marked synced.
		await(() -> "Update to Server successfull".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, onServer.notes.size());
		assertEquals("Pump replaced", onServer.notes.get(1).getString("notes"));
		assertEquals("Completed", onServer.status);
		assertEquals(1, LocationDao.loadLocAware(task.id).syncStatus);
	}

	/** Waits for the server's answer to the save, so that no request outlives its test. */
	static void awaitServer() throws Exception {
		// String.valueOf turns a missing toast into "null", so startsWith never meets a null.
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Mobile task Added"));
	}

	static int storedTasks() {
		// Opens the database just for this count and closes it again.
		LocationDatabase.openDatabase();
		Cursor cursor = LocationDatabase.rawQuery("SELECT count(*) FROM LocAwareTbl", new String[0]);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		LocationDatabase.closeDatabase();
		return count;
	}

	static void save(Activity entry, String toast) {
		entry.findViewById(R.id.ok_button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** What the task type asks for is checked in order; nothing is stored until all of it is there. */
	@Test
	public void refusesATaskThatLacksWhatItsTypeAsks() throws Exception {
		shopPlace();
		storedTask("Count the stock", 0, 0, "0");
		ContentValues code = new ContentValues();
		code.put("ReferenceCode", "J-17");
		LocationDatabase.openDatabase();
		// A null where-clause updates every row, so the stored task now has reference "J-17" and
		// that value is taken.
		LocationDatabase.updateRows("LocAwareTbl", code, null, null);
		LocationDatabase.closeDatabase();
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, addIntent()).setup().get();

		// Each save stops at the first missing item: description, then due date, then a reference
		// value already in use. No row is added.
		save(entry, "Please Enter Task Description !");
		((EditText) entry.findViewById(R.id.Descriptiontext)).setText("Fix the pump");
		save(entry, "Please Set the Due Date !");
		pickDate(entry, R.id.datetext, inDays(2));
		((EditText) entry.findViewById(R.id.reference_field)).setText("J-17");
		save(entry, "Reference Value Aready Exists");
		assertEquals(1, storedTasks());
		assertTrue(!entry.isFinishing());

		// A category asks for one of its places.
		((EditText) entry.findViewById(R.id.reference_field)).setText("J-18");
		Spinner categories = entry.findViewById(R.id.choosecategory);
		categories.setSelection(2);
		// Dismisses the places dialog without picking a place, so the address stays empty.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		save(entry, "Location Fields cannot be empty");
		assertEquals(1, storedTasks());

		// Index 0 is no category, which drops the place requirement, and the save succeeds.
		categories.setSelection(0);
		save(entry, "Task Added Successfully in Local");
		assertEquals("J-18", LocationDao.loadLocAware(entry.savedTaskId).referenceCode);
		awaitServer();
	}

	/** The pickers keep the due date ahead of today and the reminder no later than the due time. */
	@Test
	public void refusesDatesOutOfOrder() throws Exception {
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, addIntent()).setup().get();
		EditText dueDate = entry.findViewById(R.id.datetext);
		// A past due date is refused, and the field keeps "None".
		pickDate(entry, R.id.datetext, inDays(-1));
		assertEquals("Cannot set an Older date", ShadowToast.getTextOfLatestToast());
		assertEquals("None", dueDate.getText().toString());

		// A reminder needs a due date first.
		pickDate(entry, R.id.rdatetext, inDays(1));
		assertEquals("Please set the Due Date First", ShadowToast.getTextOfLatestToast());
		pickDate(entry, R.id.datetext, inDays(5));
		pickTime(entry, R.id.dtimetext, 16, 30);
		// The reminder may not come after the due date, and 17:00 is after the 16:30 due time.
		pickDate(entry, R.id.rdatetext, inDays(6));
		assertEquals("Cannot set a date higher than Due Date", ShadowToast.getTextOfLatestToast());
		pickTime(entry, R.id.rtimetext, 17, 0);
		assertEquals("Cannot set a time higher than the Due Time", ShadowToast.getTextOfLatestToast());
		// The reminder stays at the due date, one hour before the due time: 16:30 gives 15:30.
		assertEquals(dmy(inDays(5)), entry.reminderDate);
		assertEquals("15:30", entry.reminderTime);
	}

	@Test
	public void refusesNotesForATaskTheServerHasNot() throws Exception {
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, addIntent()).setup().get();
		entry.findViewById(R.id.addNotes).performClick();
		// A new task has no server id, so notes are refused with a toast instead of the dialog.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Sorry you are unable to put notes for this local(Unsaved Server) task.Please try again later",
				ShadowToast.getTextOfLatestToast());
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof NotesHistoryDialog2));
	}

	/** A text field of task type 7 as the server's configuration holds it. */
	static JSONObject customField(int id, String name, String label, int sequence) throws Exception {
		// Defaults: visible, editable on mobile, optional, no character limit, and not grouped.
		return new JSONObject().put("CFormFieldID", id).put("FieldName", name).put("EntryType", "Text")
				.put("TaskTypeID", "7").put("DefaultValues", "").put("Visible", "1").put("MobileEdit", "1")
				.put("Mandatory", "0").put("LastUpdatedValue", "1").put("DisplayName", label).put("CharLimit", "0")
				.put("DisplaySequence", String.valueOf(sequence)).put("IsGrouping", "0").put("GroupingKey", "0")
				.put("activeFlag", 1);
	}

	/** The task type's own fields, as the sync stores them: shown under their names, checked, saved and sent. */
	@Test
	public void fillsTheTaskTypesOwnFields() throws Exception {
		server.store.addConfig("customfield", customField(51, "site", "Site name", 1).put("Mandatory", "1").put("CharLimit", "7"));
		server.store.addConfig("customfield", customField(52, "contact", "Contact e-mail", 2).put("ContentTypeID", "2"));
		// The configuration is taken from the server into the local database before the screen
		// opens.
		FormActivityTest.receiveConfiguration();
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, addIntent()).setup().get();
		// The rows' labels, inputs and actions have the ids 4000, 6000 and 65000 on, one a row.
		TextView siteLabel = entry.findViewById(4000);
		// "(*)" marks the mandatory field, and its row is shown.
		assertEquals("Site name(*)", siteLabel.getText().toString());
		assertEquals(View.VISIBLE, ((View) siteLabel.getParent()).getVisibility());
		assertEquals("Contact e-mail", ((TextView) entry.findViewById(4001)).getText().toString());
		((EditText) entry.findViewById(R.id.Descriptiontext)).setText("Fix the pump");
		pickDate(entry, R.id.datetext, inDays(2));
		// An empty mandatory field is refused with its display name.
		save(entry, "Site name is not allowed empty");

		EditText site = entry.findViewById(6000);
		site.setText("Depot 4 north");
		// The 7-character limit cuts "Depot 4 north" to "Depot 4".
		assertEquals("Depot 4", site.getText().toString());
		((EditText) entry.findViewById(6001)).setText("ann@example.com");
		// The second row's action opens the typed address as a mailto link, since this field has
		// ContentTypeID 2.
		entry.findViewById(65001).performClick();
		assertEquals("mailto:ann@example.com", shadowOf(entry).getNextStartedActivity().getDataString());

		save(entry, "Task Added Successfully in Local");
		// Values are stored as JSON keyed by FieldName, and they are sent to the server under
		// "Others".
		JSONObject stored = new JSONObject(LocationDao.loadLocAware(entry.savedTaskId).otherColumns);
		assertEquals("Depot 4", stored.getString("site"));
		assertEquals("ann@example.com", stored.getString("contact"));
		awaitServer();
		JSONObject sent = new JSONObject(server.store.tasks().get(0).fields.getString("Others"));
		assertEquals("ann@example.com", sent.getString("contact"));
	}

	/** A group's rows each keep their own choice in a "Custom Option Search" field. */
	@Test
	public void storesEachGroupRowsOwnSearchChoice() throws Exception {
		server.store.addConfig("customfield", customField(61, "parts", "Parts", 1).put("EntryType", "Grouping"));
		server.store.addConfig("customfield", customField(62, "colour", "Colour", 1).put("EntryType", "Custom Option Search")
				.put("DefaultValues", "Red,Blue").put("IsGrouping", "1").put("GroupingKey", "61"));
		FormActivityTest.receiveConfiguration();
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, addIntent()).setup().get();
		((EditText) entry.findViewById(R.id.Descriptiontext)).setText("Paint the gates");
		pickDate(entry, R.id.datetext, inDays(2));
		// The group's rows sit in its container, 6000; its add button is 6000 + 475. A new entry
		// starts with one row, and each row numbers its fields from 12000.
		ViewGroup rows = entry.findViewById(6000);
		entry.findViewById(6475).performClick();
		// The add button gives the group a second row.
		assertEquals(2, rows.getChildCount());
		((EditText) rows.getChildAt(0).findViewById(12000)).setText("Red");
		((EditText) rows.getChildAt(1).findViewById(12000)).setText("Blue");

		save(entry, "Task Added Successfully in Local");
		// The group is stored as an array under its name, with one object for each row.
		JSONArray parts = new JSONObject(LocationDao.loadLocAware(entry.savedTaskId).otherColumns).getJSONArray("parts");
		assertEquals(2, parts.length());
		assertEquals("Red", parts.getJSONObject(0).getString("colour"));
		assertEquals("Blue", parts.getJSONObject(1).getString("colour"));
		awaitServer();
	}

	/** Editing shows each Choice field's saved boxes, also after a field that has nothing saved. */
	@Test
	public void editChecksTheSavedChoices() throws Exception {
		server.store.addConfig("customfield", customField(71, "size", "Size", 1).put("EntryType", "Choice").put("DefaultValues", "Large,Small"));
		server.store.addConfig("customfield", customField(72, "colour", "Colour", 2).put("EntryType", "Choice").put("DefaultValues", "Red,Blue"));
		FormActivityTest.receiveConfiguration();
		TaskRecord task = storedTask("Paint the gates", 0, 0, "0");
		// Only colour has a saved value, so size is the field with nothing saved.
		task.otherColumns = "{\"colour\":\"Red\"}";
		LocationDao.updateLocAware(task);
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, editIntent(task)).setup().get();
		// Each Choice field's boxes are numbered from 7000, 100 a field, in sorted order: Red is 7101.
		assertTrue(((CheckBox) entry.findViewById(7101)).isChecked());
		assertFalse(((CheckBox) entry.findViewById(7100)).isChecked());
	}

	/** "My Location": the last fix, named by the geocoding service. */
	@Test
	public void takesMyLocationAsThePlace() throws Exception {
		// Sets the last location fix that "My Location" reads.
		TestSupport.locate(51.5194, -0.1270);
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, addIntent()).setup().get();
		((EditText) entry.findViewById(R.id.reference_field)).setText("J-17");

		entry.findViewById(R.id.getLocation).performClick();
		// Item 0 of the place choices is "My Location". Its address is named in the background,
		// hence the wait.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		EditText address = entry.findViewById(R.id.Addresstext);
		await(() -> address.getText().length() > 0);
		assertEquals("Great Russell St, London WC1B 3DG, UK", address.getText().toString());
		assertEquals("51.5194", ((EditText) entry.findViewById(R.id.Latitudetext)).getText().toString());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.reference_field).getVisibility());
		// Setting the place keeps the reference typed before it.
		assertEquals("J-17", ((EditText) entry.findViewById(R.id.reference_field)).getText().toString());
	}

	@Test
	public void asksBeforeLeavingAChangedEntry() throws Exception {
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, addIntent()).setup().get();
		pickDate(entry, R.id.datetext, inDays(2));
		// Back after a change asks first. Confirming leaves the screen without storing anything.
		entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!entry.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.updateYesBtn).performClick();
		assertTrue(entry.isFinishing());
		assertEquals(0, storedTasks());
	}
}
