/*
 * Drives D2SAsyncTasks against a local TaskServer and checks both sides: what the server's store
 * records and what lands in the device database. Each D2SAsyncTasks is built from a URI and a JSON
 * body (or a task and location), runs one call, and reports through a Results listener. The tests
 * poll with await until the matching Results field is set. setUp writes the login into preferences
 * for the calls to read, and tearDown stops any server a test started. The calls in a test run one
 * after another, each awaited before the next starts.
 */
package com.lordero.taskease.locationaware.e.d2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.McRequestDao;
import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lordero.taskease.TestSupport.EMAIL;
import static com.lordero.taskease.TestSupport.PASSWORD;
import static com.lordero.taskease.TestSupport.await;

import server.Store;
import server.TaskServer;

/** The server link as D2SAsyncTasks runs it, against the replacement server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class D2SAsyncTasksTest {

	private Context context;
	private TaskServer server;

	/** What the screens are told. */
	static final class Results implements SearchPanelListener, FlagCallback, PanelCallback {
		/**
		 * Boxed Booleans stay null until their callback fires, which lets await tell "not called
		 * yet" apart from "called with false".
		 */
		Boolean taskSync;
		Boolean deleted;
		/**
		 * Set by onPanelOpened, which the configuration sync fires; only its arrival is checked,
		 * so a plain boolean is enough.
		 */
		boolean configured;
		ArrayList history;
		Boolean taskSent;
		Boolean noteSent;
		Boolean formSync;

		@Override
		public void onStopChanged(boolean done) {
			// The task download reports its outcome through this callback.
			taskSync = done;
		}

		@Override
		public void onPauseChanged(boolean sent) {
			taskSent = sent;
		}

		@Override
		public void onRangeChanged(int taskId, int snotesId, boolean sent) {
			// Only the sent flag is kept; the task and note ids are ignored.
			noteSent = sent;
		}

		@Override
		public void onVisibilityChanged(boolean synced) {
			formSync = synced;
		}

		@Override
		public void onListChanged(ArrayList list, int page) {
			history = list;
		}

		@Override
		public void onFlagIndexChanged(boolean flag, int count) {
		}

		@Override
		public void onStartChanged(boolean state) {
		}

		@Override
		public void onResumeChanged(boolean state) {
			// A delete's outcome arrives here and is kept as deleted.
			deleted = state;
		}

		@Override
		public void onEnabledChanged(boolean enabled) {
		}

		@Override
		public void onPanelOpened() {
			// Never reset, so one Results object can await the configuration sync only once.
			configured = true;
		}

		@Override
		public void onPanelClosed() {
		}

		@Override
		public void setPanelVisible(boolean visible) {
		}

		@Override
		public void setPanelState(int state) {
		}
	}

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		TestSupport.openDatabase();
		// The email, password and device id are written with commit, so they are stored before any
		// call reads them.
		TestSupport.prefs().edit().putString("User EmailId", EMAIL).putString("User Password", PASSWORD)
				.putString("Device Imei", "356938035643809").commit();
	}

	@After
	public void tearDown() {
		// serverDown never starts a server, so this field can still be null.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void syncRoundTrip() throws Exception {
		server = TestSupport.serverWithUser();
		// The server's task carries its due date in "dd-MMM-yyyy" form; the device stores it
		// differently, as checked below.
		Store.Task remote = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Replace the meter")
				.put("dueDate", "15-Jun-2030").put("dueTime", "10:30").put("TasktypeID", "0"));
		Store.Form form = server.store.addForm(EMAIL, new JSONObject().put("FormTypeID", 4)
				.put("FormData", "{\"Reading\":\"1042\"}").put("Date", "15-Jun-2030").put("Time", "10:45"));
		final Results results = new Results();

		// Tasks down: stored on the device, then acknowledged to the server.
		new D2SAsyncTasks(context, URI.create("https://enterprise.example/app/request.htm"), new JSONObject())
				.updateTaskFromServer(results);
		// await only waits for the callback; the value it reported is asserted on the next line.
		await(() -> results.taskSync != null);
		assertTrue(results.taskSync);
		// The acknowledgement shows up as the user's email in the remote task's receivedBy set.
		assertTrue(remote.receivedBy.contains(EMAIL));
		// The local row is found by the server's id in BackendDBID, then loaded through
		// LocationDao.
		TaskRecord local = LocationDao.loadLocAware(localId("select LocId from LocAwareTbl where BackendDBID = ?",
				String.valueOf(remote.id)));
		assertEquals("Replace the meter", local.description);
		// The server's "15-Jun-2030" is stored on the device in category as "15-06-2030".
		assertEquals("15-06-2030", local.category);

		// Forms down, and acknowledged.
		new D2SAsyncTasks(context, URI.create("http://portal.example/service/WSReadForm.do"), new JSONObject())
				.updateFormFromServer(results);
		await(() -> results.formSync != null);
		assertTrue(results.formSync);
		assertTrue(form.delivered);
		// localId returns 0 when no row matches, so a positive id shows the form landed on the
		// device.
		assertTrue(localId("select FormItemId from FormItemTbl where FormBackendId = ?", String.valueOf(form.id)) > 0);

		// A note on the task up.
		local.notes = "Meter replaced";
		local.notesDate = "16-06-2030";
		local.notesTime = "11:05";
		Location here = new Location("gps");
		here.setLatitude(51.5031);
		here.setLongitude(-0.1132);
		// This constructor takes the task and the location, and the location is passed again to
		// updateNotesToServer.
		new D2SAsyncTasks(context, URI.create("https://server.example/service/updateNotesMobileService.htm"), local, here)
				.updateNotesToServer(results, here);
		await(() -> results.noteSent != null);
		assertTrue(results.noteSent);
		// The newest note is the last entry in the remote task's list.
		JSONObject note = remote.notes.get(remote.notes.size() - 1);
		assertEquals("Meter replaced", note.getString("notes"));
		// The device date "16-06-2030" reaches the server as "16-Jun-2030", the reverse of the
		// download.
		assertEquals("16-Jun-2030", note.getString("notesUpdatedDate"));

		// A task made on the device up: the server's id comes back to the device.
		TaskRecord mine = new TaskRecord();
		mine.description = "Check the pump";
		mine.category = "0";
		mine.assignee = "0";
		mine.code = "0";
		mine.notesDate = "0";
		mine.completedDate = "0";
		mine.backendDbId = "0";
		// The task is inserted first so that its local id can go into the request as
		// taskIDFrmMobile; taskID and backendDbId are both "0" until the server answers.
		long mineId = LocationDao.insertTask(mine);
		JSONObject sent = new JSONObject().put("tasks", new JSONArray().put(new JSONObject()
				.put("taskIDFrmMobile", mineId).put("taskID", "0").put("taskDescription", "Check the pump")
				.put("taskStatus", "Open")));
		new D2SAsyncTasks(context, URI.create("https://enterprise.todo-server.example/app/WSCreateTask.do"), sent)
				.syncTasksToServer(results);
		await(() -> results.taskSent != null);
		assertTrue(results.taskSent);
		Store.Task created = null;
		// The loop keeps the last task with this description; only one is expected.
		for (Store.Task task : server.store.tasks()) {
			if ("Check the pump".equals(task.fields.optString("taskDescription"))) {
				created = task;
			}
		}
		assertNotNull(created);
		// The server's new id is written back into the local row's backendDbId.
		assertEquals(String.valueOf(created.id), LocationDao.loadLocAware(mineId).backendDbId);
	}

	@Test
	public void settingsHistoryAndDelete() throws Exception {
		server = TestSupport.serverWithUser();
		server.store.addShortNote(new JSONObject().put("snotesId", 5).put("snotes", "Reached site")
				.put("snotesStatus", "A").put("snotesLastUpdatedCnt", "3").put("TaskTypeID", "2")
				.put("snotes_IsMandatory", "0").put("IsMobEndState", "1").put("IsMobVisible", "1").put("snotes_order", "1"));
		server.store.addConfig("tasktype", new JSONObject().put("TaskTypeID", 2).put("TypeName", "Meter")
				.put("ReturnFormName", "").put("JobTypeID", "1").put("LastUpdatedValue", "4")
				.put("SpecialColumnName", "UnKnown").put("TaskDescription", "1").put("DueDetails", "1")
				.put("RemindDetails", "1").put("LocationDetails", "1"));
		server.store.addConfig("formtype", new JSONObject().put("FormTypeID", 9).put("FormName", "Reading")
				.put("Desc", "Meter reading").put("LastUpdatedValue", "2"));
		// The request is stored on the server for this user, and its synched flag is awaited after
		// the download.
		Store.McRequest request = server.store.addMcRequest(EMAIL, "SyncInterval", "15");
		Store.Task remote = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Read the meter"));
		server.store.addNote(remote, "office@taskease.example", "Gate code 4711", "14-Jun-2030", "08:00");
		remote.receivedBy.add(EMAIL);
		final Results results = new Results();

		// Configuration, client requests (acknowledged) and short notes down, one after the other:
		// the database is one connection that each call opens and closes.
		new D2SAsyncTasks(context, URI.create("http://portal.example/service/WSCustomReadSync.do"),
				new JSONObject().put("TaskTypeLUV", 0).put("FormTypeLUV", 0)).syncShortNotesFromServer(results);
		// Both LUV values are sent as 0, and afterwards task type 2 and form type 9 exist on the
		// device.
		await(() -> results.configured);
		assertTrue(TaskCountQueries.hasTaskType(2));
		assertTrue(FormTypeDao.formTypeExists(9));
		new D2SAsyncTasks(context, URI.create("http://portal.example/service/WSMobileClientRequestCntrl.do"),
				new JSONObject()).syncMcRequests();
		// request.synched on the server flips when the device acknowledges the request.
		await(() -> request.synched);
		assertTrue(McRequestDao.existsByReqId(request.id));
		new D2SAsyncTasks(context, URI.create("http://portal.example/service/shortNotesSyncMobile.htm"),
				new JSONObject().put("snotesLastUpdatedCnt", 0)).syncShortNotes();
		// syncShortNotes takes no listener, so the wait is on short note 5 appearing in the device
		// table.
		await(() -> SNotesTable.existsSNotes(5));

		// The task's notes, as the history screen shows them.
		new D2SAsyncTasks(context, URI.create("http://enterprise.notes.example/app/readTaskNotesHistory.htm"),
				new JSONObject().put("taskID", String.valueOf(remote.id))).getNotesHistoryFromServer(results, 0);
		await(() -> results.history != null);
		assertEquals(1, results.history.size());
		// History entries come back as Contact objects: the note text in name, the author's email
		// in photo, and selected set to true.
		Contact note = (Contact) results.history.get(0);
		assertEquals("Gate code 4711", note.name);
		assertEquals("office@taskease.example", note.photo);
		assertTrue(note.selected);

		// The task deleted on the server.
		new D2SAsyncTasks(context, URI.create("https://enterprise.tasks.example/app/WSDeleteTask.do"),
				new JSONObject().put("TaskIDs", String.valueOf(remote.id))).syncNotesForTask(results, "delete");
		await(() -> results.deleted != null);
		assertTrue(results.deleted);
		assertTrue(remote.deleted);
	}

	@Test
	public void serverDown() throws Exception {
		// No server is started here, so both calls below fail and their callbacks report false.
		final Results results = new Results();
		new D2SAsyncTasks(context, URI.create("https://enterprise.example/app/request.htm"), new JSONObject())
				.updateTaskFromServer(results);
		await(() -> results.taskSync != null);
		assertFalse(results.taskSync);

		TaskRecord task = new TaskRecord();
		task.id = 7;
		task.backendDbId = "3";
		task.notes = "On my way";
		task.notesDate = "16-06-2030";
		task.notesTime = "09:00";
		// A Location with no coordinates set is enough, since the upload never reaches a server.
		Location here = new Location("gps");
		new D2SAsyncTasks(context, URI.create("https://server.example/service/updateNotesMobileService.htm"), task, here)
				.updateNotesToServer(results, here);
		await(() -> results.noteSent != null);
		assertFalse(results.noteSent);
	}

	/**
	 * Runs a one-argument query and returns the first column of the first row as an int, or 0 when
	 * no row matches. The database is opened here and closed in finally, even when the cursor is
	 * empty.
	 */
	private static int localId(String query, String arg) {
		LocationDatabase.openDatabase();
		Cursor cursor = LocationDatabase.rawQuery(query, new String[] { arg });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
			LocationDatabase.closeDatabase();
		}
	}
}
