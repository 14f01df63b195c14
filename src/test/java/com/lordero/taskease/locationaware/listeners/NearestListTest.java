/*
 * Exercises the nearest-task list activity against the local database and, in some tests, a local
 * task server. setUp opens the database, puts the static tab back to 1, and stores the two
 * preference flags that let the list show tasks. Helpers insert place tasks, open the activity and
 * idle the main looper, read the shown titles from the adapter, and pick a context-menu item by
 * its title. The tests check ordering and tabs, the empty states, marking done, snoozing, notes
 * and deletes. They also cover offline notes and deletes kept in ResendTable and sent once
 * TestSupport.reconnect brings the network back.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.EMAIL;
import static com.lordero.taskease.TestSupport.day;
import static com.lordero.taskease.TestSupport.locate;
import static com.lordero.taskease.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.ui.Dialog.NotesHistoryDialog2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.TaskServer;

/** The nearest list: open tasks near where the device is, and those due, in three tabs. */
@RunWith(RobolectricTestRunner.class)
public class NearestListTest {

	/**
	 * The application context, used to reach the connectivity service in the offline tests.
	 */
	private Context context;
	/**
	 * Null unless a test starts a server, which is why stopServer checks it first.
	 */
	private TaskServer server;

	@Before
	public void setUp() {
		// Reuses another test class's database setup so each test starts on a freshly opened
		// database.
		new TestToDoListTest().openDatabase();
		// The chosen tab is kept for the process; each test starts as a fresh one.
		NearestList.currentTab = 1;
		context = RuntimeEnvironment.getApplication();
		// As the dashboard leaves them once the user has started the day's tracking.
		prefs().edit().putBoolean(Constants.notesStartedStatusKey, true).putBoolean("Service Status", true).commit();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** A task that reminds at a place (Type 3): lat/lng as ToDoEntry stores the place. */
	static int place(String title, double lat, double lng) {
		// insertTask returns the new row id as a long, and the tests look rows up by it as an int.
		return (int) LocationDao.insertTask(placeTask(title, lat, lng));
	}

	/**
	 * Builds the record without inserting it, so a test can change fields first, as the distance
	 * test does to turn one into a Type 2 task that is due.
	 */
	static TaskRecord placeTask(String title, double lat, double lng) {
		TaskRecord t = TestSupport.task(title, "0");
		t.latitude = lat;
		t.longitude = lng;
		t.priority = "0";
		t.sequence = 3;
		t.parentId = 1;
		return t;
	}

	static NearestList open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearestList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NearestList list = Robolectric.buildActivity(NearestList.class, intent).setup().get();
		// Runs the work posted while the activity started, so the adapter is filled before the
		// caller reads it.
		ShadowLooper.idleMainLooper();
		return list;
	}

	static ArrayList<String> shown(ListView view) {
		ArrayList<String> titles = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Each adapter item is a TaskRecord, and its reference field holds the title given to
			// placeTask, as the assertions compare.
			titles.add(((TaskRecord) view.getAdapter().getItem(i)).reference);
		}
		return titles;
	}

	@Test
	public void sortsTheNearTasksByDistance() {
		// About 1.1 km, 0.2 km and 5.6 km north of the device.
		place("Bakery", 12.510, 77.25);
		place("Chemist", 12.502, 77.25);
		place("Far farm", 12.550, 77.25);
		// A task due within the "Minimum Time" setting, with no place.
		TaskRecord due = placeTask("Call back", 0, 0);
		// Type 2 with today in category and a time in priority makes a dated task rather than a
		// place task.
		due.sequence = 2;
		due.category = day(0);
		// Due five minutes from now, which the comment above places inside the "Minimum Time"
		// setting.
		due.priority = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 5 * 60000));
		LocationDao.insertTask(due);
		locate(12.500, 77.25);

		NearestList list = open();
		// The due task comes first, then the place tasks nearest first. The one at about 5.6 km is
		// not listed.
		assertEquals("[Call back, Chemist, Bakery]", shown(list.listView).toString());
		View near = list.listView.getAdapter().getView(1, null, list.listView);
		// 0.002 degrees of latitude is about 0.002 × 111.2 ≈ 0.22 km, shown to two decimals.
		assertEquals("0.22", ((TextView) near.findViewById(R.id.bottomText1)).getText().toString());
		assertEquals("kms", ((TextView) near.findViewById(R.id.bottomText2)).getText().toString());
		View dated = list.listView.getAdapter().getView(0, null, list.listView);
		// A task with no place shows no distance.
		assertEquals("Not Available", ((TextView) dated.findViewById(R.id.bottomText2)).getText().toString());

		list.locationBtn.performClick();
		// The location tab keeps only the place tasks in the same order, and the date tab keeps
		// only the due one.
		assertEquals("[Chemist, Bakery]", shown(list.listView).toString());
		list.dateBtn.performClick();
		assertEquals("[Call back]", shown(list.listView).toString());
	}

	@Test
	public void listsNothingUntilTheDayIsStarted() {
		place("Chemist", 12.502, 77.25);
		locate(12.500, 77.25);
		// The day is started but tracking is off, so the list stays hidden behind the empty text
		// and a toast asks for the service.
		prefs().edit().putBoolean("Service Status", false).commit();
		NearestList list = open();
		assertEquals(View.VISIBLE, list.emptyText.getVisibility());
		assertEquals(View.GONE, list.listView.getVisibility());
		assertEquals("Please Start the Service to Enable Location Tracking", ShadowToast.getTextOfLatestToast());

		// With the day not started, a Start Day prompt is shown instead, and its yes button closes
		// the list and opens the dashboard.
		prefs().edit().putBoolean(Constants.notesStartedStatusKey, false).commit();
		list = open();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("Start Day", ((TextView) prompt.findViewById(R.id.notesTitle)).getText().toString());
		assertEquals("Please start the notes for the day on the dashboard first. Nearby tasks are shown once the day has started.",
				((TextView) prompt.findViewById(R.id.notesEditText)).getText().toString());
		prompt.findViewById(R.id.yesBtn).performClick();
		assertTrue(list.isFinishing());
		assertEquals(TaskListDashboard.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
	/** Long-presses a list's row and picks the context menu's item of that title. */
	static void choose(View row, String title) {
		// The long press opens the context menu as an AlertDialog, whose items are matched by
		// their text.
		row.performLongClick();
		ShadowLooper.idleMainLooper();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (title.equals(String.valueOf(items.getItem(i)))) {
				shadowOf(menu).clickOnItem(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// A missing title fails the test with its name rather than clicking a wrong item.
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void marksANearServerTaskDoneAndTellsTheServer() throws Exception {
		server = TestSupport.serverWithUser();
		Store.Task remote = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Meter"));
		TaskRecord task = placeTask("Meter", 12.501, 77.25);
		// Source "S" with backendDbId ties the local row to the server task, so the change is also
		// sent to the server.
		task.source = "S";
		task.backendDbId = String.valueOf(remote.id);
		int id = (int) LocationDao.insertTask(task);
		locate(12.500, 77.25);

		NearestList list = open();
		// Only one task is near, so the first child row is that task.
		choose(list.listView.getChildAt(0), "Mark as Done");
		// Marking done sets groupId to 1, and the list is left empty.
		assertEquals(1, LocationDao.loadLocAware(id).groupId);
		assertEquals(View.VISIBLE, list.emptyText.getVisibility());
		// The server update runs in the background, so the test waits for its success toast before
		// reading the server's status.
		TestSupport.await(() -> "Update to Server successfull".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Completed", remote.status);
	}
	@Test
	public void snoozedTaskLeavesTheListUntilItsTime() {
		int chemist = place("Chemist", 12.502, 77.25);
		locate(12.500, 77.25);
		NearestList list = open();
		choose(list.listView.getChildAt(0), "Snooze");
		// The snooze dialog's fourth choice is the one whose toast reports one day.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		ShadowLooper.idleMainLooper();
		assertEquals("Your task has been snoozed for 1 day", ShadowToast.getTextOfLatestToast());
		TaskRecord snoozed = LocationDao.loadLocAware(chemist);
		// A snoozed row has flags 1 and its wake-up day in code.
		assertEquals(1, snoozed.flags);
		assertEquals(day(1), snoozed.code);

		// A newly opened list leaves the snoozed task out until that day.
		assertEquals(View.VISIBLE, open().emptyText.getVisibility());
	}

	/**
	 * Local row id of the server task made by nearServerTask, read back by the notes tests.
	 */
	private int meter;

	/** A server task near the device, as a sync stores it, with a note written on the web side. */
	private Store.Task nearServerTask() throws Exception {
		server = TestSupport.serverWithUser();
		Store.Task remote = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Meter"));
		// One note is already on the server, so the online history starts with one entry.
		server.store.addNote(remote, "admin@taskease.example", "Bring the key", "01-Jun-2030", "09:00 AM");
		TaskRecord task = placeTask("Meter", 12.501, 77.25);
		task.source = "S";
		task.backendDbId = String.valueOf(remote.id);
		meter = (int) LocationDao.insertTask(task);
		locate(12.500, 77.25);
		return remote;
	}

	/** Taps the row's notes button and waits for the notes history. */
	private static NotesHistoryDialog2 openNotes(NearestList list) throws Exception {
		list.listView.getChildAt(0).findViewById(R.id.notesHistory).performClick();
		// The history is loaded off the main thread, so the test waits until the notes dialog is
		// the latest one and showing.
		TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof NotesHistoryDialog2
				&& ShadowDialog.getLatestDialog().isShowing());
		return (NotesHistoryDialog2) ShadowDialog.getLatestDialog();
	}

	private static void send(NotesHistoryDialog2 notes, String text) {
		((EditText) notes.findViewById(R.id.noteseditText)).setText(text);
		notes.findViewById(R.id.sendNotesButton).performClick();
	}

	@Test
	public void addsANoteFromTheNotesHistoryAndSendsIt() throws Exception {
		Store.Task remote = nearServerTask();
		NearestList list = open();
		NotesHistoryDialog2 notes = openNotes(list);
		assertEquals(1, ((ListView) notes.findViewById(R.id.notesHistoryListView)).getAdapter().getCount());

		send(notes, "Pump replaced");
		// The note is saved on the row at once, before the server answers.
		assertEquals("Pump replaced", LocationDao.loadLocAware(meter).notes);
		TestSupport.await(() -> "Update to Server successfull".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, remote.notes.size());
		assertEquals("Pump replaced", remote.notes.get(1).getString("notes"));
		// After the server accepts the note, syncStatus becomes 1. Offline it stays 0.
		assertEquals(1, LocationDao.loadLocAware(meter).syncStatus);
	}

	@Test
	public void keepsAnOfflineNoteUntilTheNetworkIsBack() throws Exception {
		Store.Task remote = nearServerTask();
		NearestList list = open();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app sees the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		send(openNotes(list), "Pump replaced");
		assertEquals("Internet connection not available. Notes not updated to the server. Try sending it later.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, LocationDao.loadLocAware(meter).syncStatus);
		// Offline, the history shows the notes kept on the device.
		NotesHistoryDialog2 notes = openNotes(list);
		ListView history = notes.findViewById(R.id.notesHistoryListView);
		assertEquals(1, history.getAdapter().getCount());
		// Each history item is a Contact, and its name holds the note text.
		assertEquals("Pump replaced", ((Contact) history.getAdapter().getItem(0)).name);
		// Nothing has reached the server yet.
		assertEquals(1, remote.notes.size());

		TestSupport.reconnect(context);
		TestSupport.await(() -> remote.notes.size() == 2);
		assertEquals("Pump replaced", remote.notes.get(1).getString("notes"));
		// Waits for the background work to end before checking that the kept note row of type "N"
		// was removed.
		TestSupport.settle();
		assertTrue(ResendTable.getTopResendByType("N").isEmpty());
	}

	@Test
	public void keepsAnOfflineDeleteUntilTheNetworkIsBack() throws Exception {
		server = TestSupport.serverWithUser();
		Store.Task remote = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Chemist"));
		TaskRecord sent = placeTask("Chemist", 12.502, 77.25);
		sent.backendDbId = String.valueOf(remote.id);
		int id = (int) LocationDao.insertTask(sent);
		locate(12.500, 77.25);
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline before the list opens, so the delete cannot reach the server.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		NearestList list = open();
		choose(list.listView.getChildAt(0), "Delete");
		// Delete asks for confirmation in updateDialog, and only its yes button removes the row.
		list.updateDialog.findViewById(R.id.updateYesBtn).performClick();
		// Loading a removed row gives a record whose id is 0.
		assertEquals(0, LocationDao.loadLocAware(id).id);
		assertEquals(View.VISIBLE, list.emptyText.getVisibility());
		// The kept row of type "DeletedTask" holds the server task id in its color field.
		assertEquals(String.valueOf(remote.id), ResendTable.getTopResendByType("DeletedTask").get(0).color);
		assertTrue(!remote.deleted);

		// The network is back: the delete reaches the server, and the kept row goes.
		TestSupport.reconnect(context);
		TestSupport.await(() -> remote.deleted);
		TestSupport.settle();
		assertTrue(ResendTable.getTopResendByType("DeletedTask").isEmpty());
	}

	/** Opened from a notification after logging out: the login page opens and the list closes without a fault. */
	@Test
	public void aNotificationAfterLogoutOpensTheLoginPage() {
		// Logged out, and the intent marks the list as opened from a notification.
		prefs().edit().putBoolean("Login Status", false).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearestList.class).putExtra("NotificationFlag", true);
		// Only create() is run, because the login page is started during creation.
		ActivityController<NearestList> list = Robolectric.buildActivity(NearestList.class, intent).create();
		assertEquals(RegistrationLoginPage.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
		// Destroying the half-started activity must not throw.
		list.destroy();
	}
}
