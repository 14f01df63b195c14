/*
 * Robolectric tests of the forms list screen, run against a fresh database and a local TaskServer
 * that holds a logged-in user. Forms reach the list in one of two ways: the FormActivityTest
 * helpers receive them from the server, or the form helper inserts a form item and its task
 * reference straight into the database. Each test then drives the list's expandable view, its
 * filter dialog and its edit or task buttons. It checks the intent that was started, the rows the
 * adapter builds, or the stored form. The server is created in setUp and stopped in tearDown, so
 * every test gets its own.
 */
package com.lordero.taskease.locationaware.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.Location2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;
import server.TaskServer;

/** The forms list: a form the server sent, listed, selected and opened for editing. */
@RunWith(RobolectricTestRunner.class)
public class FormsListTest {

	/**
	 * The fake backend, replaced in every setUp; tests add forms, tasks and config to its store
	 * before the app fetches them.
	 */
	private TaskServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.openDatabase();
		// The server must exist before any test adds forms or tasks to its store.
		server = TestSupport.serverWithUser();
	}

	@After
	public void tearDown() {
		// Stopped after every test so one test's server never answers the next test's requests.
		server.stop();
	}

	@Test
	public void listsAServerFormAndOpensItForEditing() throws Exception {
		// Receives the type 9 form definition first; the server form added next uses that type id.
		FormActivityTest.receiveFormType(server);
		Store.Form remote = server.store.addForm(TestSupport.EMAIL, new JSONObject().put("FormTypeID", 9)
				.put("FormData", "{\"Reading\":\"1042\"}").put("Date", "15-Jun-2030").put("Time", "10:45"));
		// Pulls the server's forms into the local database, which the list opened next reads.
		FormActivityTest.receiveForms();

		FormsList list = FormActivityTest.openFormsList();
		ExpandableListView forms = (ExpandableListView) list.findViewById(R.id.testtodoList);
		assertEquals(View.VISIBLE, forms.getVisibility());
		// Exactly one form was added, so group 0 must hold one child.
		assertEquals(1, forms.getExpandableListAdapter().getChildrenCount(0));
		// Builds the first child's row view from the adapter, as the list would, so it can be
		// handed to performItemClick.
		View row = forms.getExpandableListAdapter().getChildView(0, 0, true, null, forms);
		// Flat position 1 is the first child, right after group header 0; clicking it selects the
		// form that the edit button then opens.
		forms.performItemClick(row, 1, 0);
		list.findViewById(R.id.edit_lay).performClick();

		// Robolectric records the started activity instead of launching it, so the intent can be
		// inspected.
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(FormActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("Edit", edit.getStringExtra("EntryStatus"));
		assertEquals(9, edit.getIntExtra("formType", 0));
		// SelectedFormId is the local form item id; reading the row back shows that the server's
		// form was stored under its backend id.
		Location2 stored = FormItemDao.getFormItemById(edit.getIntExtra("SelectedFormId", 0));
		assertEquals(remote.id, stored.formBackendId);
		assertEquals(1, stored.readStatus);
	}

	/**
	 * Shortcut for a form that has no phone task id (locTaskId 0).
	 */
	static Location2 form(int taskId, String data) {
		return form(taskId, 0, data);
	}

	/** A form of type 9, stored and referenced, for a server task and a task of the phone. */
	static Location2 form(int taskId, int locTaskId, String data) {
		// Every field except the task ids and the data is fixed; form type 9 and task type 2 match
		// what the other tests in this package use.
		Location2 form = new Location2();
		form.formTypeId = 9;
		form.taskTypeId = 2;
		form.taskId = taskId;
		form.locTaskId = locTaskId;
		form.formData = data;
		form.date = 20300615;
		form.time = "10:45:00";
		form.address = "Unknown";
		form.source = "M";
		form.assigned = 1;
		// The insert returns the new row id as a long, so it is cast to int. It must be stored on
		// the form before insertReference runs, because that call links this id to the task.
		form.formItemId = (int) FormItemDao.insert(form);
		FormTaskReferenceDao.insertReference(form);
		return form;
	}

	@Test
	public void listsOnlyTheFormsOfATask() throws Exception {
		// The form for task 41 is the one the list must leave out.
		form(41, "{\"Reading\":\"1\"}");
		Location2 mine = form(42, "{\"Reading\":\"2\"}");
		// As a task row's form button (OpenFormsListener) opens it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormsList.class);
		// backendDBId is given as a string; only the form stored with taskId 42 should be listed.
		intent.putExtra("LocID", 7).putExtra("backendDBId", "42").putExtra("taskTypeID", 2);
		FormsList list = Robolectric.buildActivity(FormsList.class, intent).setup().get();
		ExpandableListView forms = (ExpandableListView) list.findViewById(R.id.testtodoList);
		assertEquals(1, forms.getExpandableListAdapter().getGroupCount());
		assertEquals(1, forms.getExpandableListAdapter().getChildrenCount(0));
		View row = forms.getExpandableListAdapter().getChildView(0, 0, true, null, forms);
		// The row's view id is the form item id, which is how the test tells which form was
		// listed.
		assertEquals(mine.formItemId, row.getId());
	}

	/** The name of the first listed form's first listed field. */
	static String fieldName(ExpandableListView forms) {
		// Group 0, child 0; this fails if the list is empty.
		View row = forms.getExpandableListAdapter().getChildView(0, 0, true, null, forms);
		return ((TextView) row.findViewById(R.id.otherFieldLbl)).getText().toString();
	}

	/** A form's listed fields show under their names, by date and by month. */
	@Test
	public void showsTheNamesOfAFormsFields() throws Exception {
		// The field config marks "meter" as a list item with sequence 1, so it is the field the
		// row shows, labelled with its display name rather than its key.
		server.store.addConfig("formfield", FormActivityTest.field(36, "meter", "Text", 6)
				.put("DisplayName", "Meter number").put("IsListItem", "1").put("LItemSeqOrder", "1"));
		FormActivityTest.receiveFormType(server);
		server.store.addForm(TestSupport.EMAIL, new JSONObject().put("FormTypeID", 9)
				.put("FormData", "{\"meter\":\"M-9\"}").put("Date", "15-Jun-2030").put("Time", "10:45"));
		FormActivityTest.receiveForms();
		FormsList list = FormActivityTest.openFormsList();
		ExpandableListView forms = (ExpandableListView) list.findViewById(R.id.testtodoList);
		assertEquals("Meter number", fieldName(forms));

		// The filter button opens a choice dialog; item 1 switches the view to months, and the
		// field name must survive the regrouping.
		list.findViewById(R.id.newfilterBtn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Month", list.sortBy);
		assertEquals("Meter number", fieldName(forms));
	}

	/** A form of type 9 for a task, as the server holds it. */
	static JSONObject serverForm(Store.Task task, String reading) throws Exception {
		// The reading is pasted into escaped JSON text, so it must not contain quotes.
		return new JSONObject().put("FormTypeID", 9).put("FormData", "{\"Reading\":\"" + reading + "\"}")
				.put("TaskID", task.id).put("Date", "15-Jun-2030").put("Time", "10:45");
	}

	/** Forms the server assigns to tasks: each listed and counted under its own task; one sent from the phone comes back once. */
	@Test
	public void listsAndCountsTheFormsTheServerAssignsToATask() throws Exception {
		FormActivityTest.receiveFormType(server);
		// A task of the phone's own first, so that the server's task ids are not the device's.
		LocationDao.insertTask(TestSupport.task("Kiosk", TestSupport.day(0)));
		Store.Task meter = server.store.addTask(TestSupport.EMAIL, new JSONObject().put("taskDescription", "Meter").put("TasktypeID", "2"));
		Store.Task pump = server.store.addTask(TestSupport.EMAIL, new JSONObject().put("taskDescription", "Pump").put("TasktypeID", "2"));
		Store.Form reading = server.store.addForm(TestSupport.EMAIL, serverForm(meter, "1042"));
		server.store.addForm(TestSupport.EMAIL, serverForm(pump, "7"));
		// A form made on the phone for the meter and sent, which the server sends back.
		Store.Form sent = server.store.addForm(TestSupport.EMAIL, serverForm(meter, "1043").put("FormAppFlag", "M"));
		// The phone's copy carries the server id of the form it sent and is marked synced. That
		// way the copy the server sends back matches it and is not stored a second time.
		Location2 mine = form(meter.id, "{\"Reading\":\"1043\"}");
		mine.formBackendId = sent.id;
		mine.syncStatus = 1;
		FormItemDao.markFormItemsSynced(new ArrayList<Location2>(Arrays.asList(mine)));

		TestSupport.saveCredentials();
		// With credentials saved, opening the dashboard starts the sync. The await blocks until
		// the pump task has been received and the reading form delivered, and settle runs before
		// the database is read.
		Robolectric.buildActivity(TaskListDashboard.class).setup();
		TestSupport.await(() -> pump.receivedBy.contains(TestSupport.EMAIL) && reading.delivered);
		TestSupport.settle();

		TestToDoList tasks = TestToDoListTest.open(6);
		// The kiosk took local id 1, so the two server tasks are stored as 2 and 3, in the order
		// they were added.
		int meterId = 2, pumpId = 3;
		assertEquals(String.valueOf(meter.id), LocationDao.loadLocAware(meterId).backendDbId);
		// The meter's count is 2: the server's reading plus the phone's sent form, counted once.
		// The pump has its single form.
		assertEquals("2", ((TextView) TestToDoListTest.row(tasks.taskListView, meterId).findViewById(R.id.countbtn)).getText().toString());
		assertEquals("1", ((TextView) TestToDoListTest.row(tasks.taskListView, pumpId).findViewById(R.id.countbtn)).getText().toString());
		TestToDoListTest.select(tasks, meterId);
		tasks.findViewById(R.id.form_lay).performClick();
		// The intent the form button started is fed to FormsList, as the app itself would do.
		FormsList list = Robolectric.buildActivity(FormsList.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
		ExpandableListAdapter forms = ((ExpandableListView) list.findViewById(R.id.testtodoList)).getExpandableListAdapter();
		HashSet<Integer> listed = new HashSet<Integer>();
		// Backend ids go into a set so their order does not matter; the child count checked below
		// catches duplicates.
		for (int c = 0; c < forms.getChildrenCount(0); c++) {
			listed.add(((Location2) forms.getChild(0, c)).formBackendId);
		}
		// A second copy of the sent form would make this 3.
		assertEquals(2, forms.getChildrenCount(0));
		assertEquals(new HashSet<Integer>(Arrays.asList(reading.id, sent.id)), listed);
	}

	/** In the month view a form's task icon opens the task list for the form's task. */
	@Test
	public void theMonthViewsTaskIconOpensTheFormsTask() throws Exception {
		FormActivityTest.receiveFormType(server);
		// The local task id goes in as locTaskId, while the server task id stays 0.
		int taskId = (int) LocationDao.insertTask(TestSupport.task("Meter", TestSupport.day(0)));
		form(0, taskId, "{\"Reading\":\"1\"}");
		FormsList list = FormActivityTest.openFormsList();
		list.findViewById(R.id.newfilterBtn).performClick();
		// The month view must be chosen before the row is built, because the taskOnForm icon is
		// the one that view shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ExpandableListView forms = (ExpandableListView) list.findViewById(R.id.testtodoList);
		forms.getExpandableListAdapter().getChildView(0, 0, true, null, forms).findViewById(R.id.taskOnForm).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(TestToDoList.class.getName(), open.getComponent().getClassName());
		// LocID carries the local task id that was stored with the form.
		assertEquals(taskId, open.getIntExtra("LocID", 0));
	}
}
