/*
 * Drives the task list screen. Tasks are stored through LocationDao, the screen is opened with the
 * extras the dashboard sends, and the result is read back either through the expandable list's
 * adapter or through its laid-out row views. openDatabase runs before each test and also prepares
 * TestCategoryListTest; it stores task type 3, which is the type TestSupport.task gives its tasks.
 * The tests cover the dashboard filters, the search box, the grouping buttons, favourites, history
 * counts, the read receipt sent to a local server, and which screen or dialog each control opens.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.FavoriteQueries;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.Project;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.ui.Dialog.SearchListDialog;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Store;
import server.TaskServer;

/** The task list: its date groups, the dashboard's filters, the search box, the groupings, favourites. */
@RunWith(RobolectricTestRunner.class)
public class TestToDoListTest {

	/**
	 * This method is public and not static because TestCategoryListTest calls it on a new instance
	 * of this class.
	 */
	@Before
	public void openDatabase() {
		// As the dashboard does on start, and as a sync stores the user's task type.
		TestSupport.openDatabase();
		// Type 3 is named "Delivery" and has its description and due details switched on. The list
		// shows this name in its type spinner.
		ContentValues type = new ContentValues();
		type.put("TaskTypeId", 3);
		type.put("TypeName", "Delivery");
		type.put("TaskDescription", 1);
		type.put("DueDetails", 1);
		TestSupport.insertRow("TaskTypeTbl", type);
	}

	/** Stores a task of type 3 (TestSupport.task) and gives its id. */
	static int task(String title, String date) {
		return (int) LocationDao.insertTask(TestSupport.task(title, date));
	}

	/** Opens the list as the dashboard does. */
	static TestToDoList open(int filterType) {
		// "Action Status" 1 is the value these tests use for the current list. In "Filter Type",
		// 3, 4 and 5 select today's, missed and later tasks, and 6 lists every task of the chosen
		// type.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestToDoList.class);
		intent.putExtra("Action Status", 1);
		intent.putExtra("Filter Type", filterType);
		TestToDoList list = Robolectric.buildActivity(TestToDoList.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return list;
	}

	/** The titles of the rows the list shows, group by group, all groups expanded. */
	static ArrayList<String> shown(TestToDoList list) {
		// Reads the adapter rather than the views, so rows in collapsed or off-screen groups are
		// counted too. Titles come from each record's reference field, in group order and then
		// child order.
		ExpandableListView view = list.taskListView;
		ArrayList<String> titles = new ArrayList<>();
		for (int g = 0; g < view.getExpandableListAdapter().getGroupCount(); g++) {
			for (int c = 0; c < view.getExpandableListAdapter().getChildrenCount(g); c++) {
				titles.add(((TaskRecord) view.getExpandableListAdapter().getChild(g, c)).reference);
			}
		}
		return titles;
	}

	static View row(ExpandableListView view, int taskId) {
		// Measures and lays out the list so that it creates row views to search. Without this
		// there would be no child views.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 4000);
		for (int i = 0; i < view.getChildCount(); i++) {
			// A row's view id is its task's id, and that is how the row is found.
			if (view.getChildAt(i).getId() == taskId) {
				return view.getChildAt(i);
			}
		}
		// Fails the test when the task has no visible row.
		throw new AssertionError("no row for task " + taskId);
	}

	@Test
	public void showsTheTasksByDateAndMarksAFavourite() {
		int postOffice = task("Post office", day(0));
		task("Bank", day(3));
		TestToDoList list = open(6);

		assertEquals("Delivery", ((TextView) list.findViewById(R.id.spinner_entry)).getText().toString());
		ExpandableListView view = list.taskListView;
		// Two tasks three days apart fall into two date groups, and the first group opens
		// expanded.
		assertEquals(2, view.getExpandableListAdapter().getGroupCount());
		assertTrue(view.isGroupExpanded(0));
		View row = row(view, postOffice);
		assertEquals("Post office", ((TextView) row.findViewById(R.id.locName)).getText().toString());

		// Tapping the star stores the task as a favourite of type 3 ordered by "Date". The row
		// then shows the remove button instead.
		row.findViewById(R.id.addFavorite).performClick();
		ArrayList<TaskRecord> favourites = FavoriteQueries.loadActiveTasks("Date", 3);
		assertEquals(1, favourites.size());
		assertEquals(postOffice, favourites.get(0).id);
		assertEquals(View.VISIBLE, row.findViewById(R.id.removeFavorite).getVisibility());
	}
	@Test
	public void showsOnlyTheDashboardsFilter() {
		task("Today", day(0));
		task("Later", day(4));
		task("Missed", day(-2));
		// Each call opens a new activity, so every filter starts from the same stored tasks.
		assertEquals("[Today]", shown(open(3)).toString());
		assertEquals("[Missed]", shown(open(4)).toString());
		assertEquals("[Later]", shown(open(5)).toString());
	}

	@Test
	public void filtersAndSearchesTheTasksFromTheServer() {
		// A task from the server without a task type has TaskTypeId 0.
		String[][] tasks = { { "Today", day(0) }, { "Missed", day(-1) }, { "Long missed", day(-6) },
				{ "Soon", day(2) }, { "Later", day(12) }, { "Undated", "0" } };
		for (String[] t : tasks) {
			TaskRecord task = TestSupport.task(t[0], t[1]);
			task.taskTypeId = 0;
			LocationDao.insertTask(task);
		}
		assertEquals("[Today]", shown(open(3)).toString());
		// Missed tasks are listed oldest first. In the later filter, the undated task (date "0")
		// comes before the dated ones.
		assertEquals("[Long missed, Missed]", shown(open(4)).toString());
		assertEquals("[Undated, Soon, Later]", shown(open(5)).toString());

		TestToDoList list = open(6);
		// The search is case-insensitive, since "soon" matches "Soon". It runs from posted work,
		// so the looper is idled before reading.
		list.filterInput.setText("soon");
		ShadowLooper.idleMainLooper();
		assertEquals("[Soon]", shown(list).toString());
		list.filterInput.setText("");
		ShadowLooper.idleMainLooper();
		// Clearing the box brings all six tasks back.
		assertEquals(6, shown(list).size());
	}

	@Test
	public void searchesAndRegroupsTheList() {
		task("Post office", day(0));
		// Forty days ahead is always a different month from today, so the month grouping below
		// shows two groups.
		task("Bank", day(40));
		TestToDoList list = open(6);
		assertEquals(2, list.taskListView.getExpandableListAdapter().getGroupCount());

		list.filterInput.setText("bank");
		ShadowLooper.idleMainLooper();
		assertEquals("[Bank]", shown(list).toString());
		list.filterInput.setText("zoo");
		ShadowLooper.idleMainLooper();
		assertEquals("[]", shown(list).toString());
		list.filterInput.setText("");
		ShadowLooper.idleMainLooper();

		// By month there are two groups. By notes there is one group holding both tasks. Others
		// keeps both tasks. By task type there is one group, since both tasks are type 3.
		list.findViewById(R.id.month_bbtn).performClick();
		assertEquals(2, list.taskListView.getExpandableListAdapter().getGroupCount());
		list.findViewById(R.id.notes_bbtn).performClick();
		assertEquals(1, list.taskListView.getExpandableListAdapter().getGroupCount());
		assertEquals(2, shown(list).size());
		list.findViewById(R.id.others_bbtn).performClick();
		assertEquals(2, shown(list).size());
		list.findViewById(R.id.tasktype_bbtn).performClick();
		assertEquals(1, list.taskListView.getExpandableListAdapter().getGroupCount());
		assertEquals(2, shown(list).size());
		// Searching still filters after the list has been regrouped.
		list.filterInput.setText("post");
		ShadowLooper.idleMainLooper();
		assertEquals("[Post office]", shown(list).toString());
	}

	@Test
	public void countsTheCompletedAndPendingTasksOfTheDashboardsHistory() {
		int done = task("Delivered", day(-1));
		task("Open", day(-1));
		task("Garage", day(2));
		TaskRecord t = LocationDao.loadLocAware(done);
		// groupId 1 together with a completed date marks the task done.
		t.groupId = 1;
		t.completedDate = day(0);
		LocationDao.updateLocAware(t);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestToDoList.class);
		// "Action Status" 2 is the history view. Filter 7 lists tasks completed between the from
		// and to dates, and the count label repeats the "Filter Task Status" text.
		intent.putExtra("Action Status", 2);
		intent.putExtra("Filter Type", 7);
		intent.putExtra("Filter From Date", day(-7));
		intent.putExtra("Filter To Date", day(0));
		intent.putExtra("Filter Task Status", "Completed Tasks");
		TestToDoList list = Robolectric.buildActivity(TestToDoList.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("[Delivered]", shown(list).toString());
		assertEquals("1 Completed Tasks", ((TextView) list.findViewById(R.id.C_task_Cnt_Txt)).getText().toString());
		View row = row(list.taskListView, done);
		// Completed rows show their completion date and have no favourite button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.completedDate).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.addFavorite).getVisibility());

		// The same intent is reused with filter 8 for pending tasks. Garage is dated after the
		// "to" date, yet the test expects it listed as pending.
		intent.putExtra("Filter Type", 8);
		intent.putExtra("Filter Task Status", "Pending Tasks");
		list = Robolectric.buildActivity(TestToDoList.class, intent).setup().get();
		assertEquals("[Open, Garage]", shown(list).toString());
		assertEquals("2 Pending Tasks", ((TextView) list.findViewById(R.id.C_task_Cnt_Txt)).getText().toString());
	}
	@Test
	public void offersEveryTaskTypeAndAllOfThem() {
		ContentValues type = new ContentValues();
		type.put("TaskTypeId", 4);
		type.put("TypeName", "Repair");
		TestSupport.insertRow("TaskTypeTbl", type);
		task("Post office", day(1));
		TaskRecord boiler = TestSupport.task("Boiler", day(2));
		boiler.taskTypeId = 4;
		LocationDao.insertTask(boiler);

		TestToDoList list = open(6);
		// A dialog for choosing the type opens with the screen. It lists one entry per stored
		// type, then "View all tasks", so two types give three entries.
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.viewList);
		assertEquals(3, choices.getAdapter().getCount());
		Project all = (Project) choices.getAdapter().getItem(2);
		assertEquals("View all tasks", all.name);
		assertEquals(2, all.flags);
		// Picking the last entry shows "All" in the spinner and lists the tasks of both types.
		shadowOf(choices).performItemClick(2);
		ShadowLooper.idleMainLooper();
		assertEquals("All", ((TextView) list.findViewById(R.id.spinner_entry)).getText().toString());
		assertEquals(2, shown(list).size());
	}

	@Test
	public void selectingAnUnreadServerTaskMarksItReadThere() throws Exception {
		TaskServer server = TestSupport.serverWithUser();
		try {
			Store.Task remote = server.store.addTask(TestSupport.EMAIL, new JSONObject().put("taskDescription", "Meter"));
			TaskRecord meter = TestSupport.task("Meter", day(0));
			// Source "S" with a backend id marks a task that came from the server. The read
			// receipt is sent for that id.
			meter.source = "S";
			meter.backendDbId = String.valueOf(remote.id);
			int id = (int) LocationDao.insertTask(meter);
			TestToDoList list = open(6);

			// Selecting the row marks the task both read and selected, and shows the bottom bar of
			// actions.
			select(list, id);
			assertEquals(1, LocationDao.loadLocAware(id).readStatus);
			assertEquals(1, LocationDao.loadLocAware(id).selectStatus);
			assertEquals(View.VISIBLE, list.scrollView.getVisibility());
			// The receipt is posted in the background, so the test waits for the server to record
			// it.
			TestSupport.await(() -> !server.store.receipts.isEmpty());
			JSONObject receipt = server.store.receipts.get(0).getJSONArray("receipts").getJSONObject(0);
			assertEquals(String.valueOf(remote.id), receipt.getString("id"));
			assertEquals("TaskRead", receipt.getString("message"));
		} finally {
			// Stopping the server in finally keeps it from outliving a failed test.
			server.stop();
		}
	}

	/** Clicks a row of the list, as a user selects (or unselects) its task. */
	static void select(TestToDoList list, int taskId) {
		View row = row(list.taskListView, taskId);
		// Clicks the row at its flat list position, as a tap would.
		list.taskListView.performItemClick(row, list.taskListView.getPositionForView(row), 0);
	}

	@Test
	public void eachControlDoesWhatItIsFor() {
		ContentValues type = new ContentValues();
		type.put("TaskTypeId", 4);
		type.put("TypeName", "Repair");
		TestSupport.insertRow("TaskTypeTbl", type);
		TaskRecord meter = TestSupport.task("Meter", day(0));
		// The forms and documents screens receive this backend id as their reference. readStatus 1
		// marks the task as already read.
		meter.backendDbId = "41";
		meter.readStatus = 1;
		int id = (int) LocationDao.insertTask(meter);
		TaskRecord boiler = TestSupport.task("Boiler", day(0));
		boiler.taskTypeId = 4;
		int boilerId = (int) LocationDao.insertTask(boiler);
		TestToDoList list = open(6);
		ShadowActivity screen = shadowOf(list);

		// Keeps the type dialog that opened with the screen, so the test can show that the spinner
		// opens a new SearchListDialog.
		Dialog types = ShadowDialog.getLatestDialog();
		list.findViewById(R.id.spinner_entry_lay).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SearchListDialog);
		assertNotSame(types, ShadowDialog.getLatestDialog());

		select(list, id);
		list.findViewById(R.id.edit_lay).performClick();
		Intent edit = screen.getNextStartedActivity();
		assertEquals("Edit", edit.getStringExtra("EntryStatus"));
		assertEquals(id, edit.getIntExtra("SelectedLocId", 0));
		list.findViewById(R.id.form_lay).performClick();
		Intent forms = screen.getNextStartedActivity();
		assertEquals(FormsList.class.getName(), forms.getComponent().getClassName());
		assertEquals(id, forms.getIntExtra("LocID", 0));
		assertEquals("41", forms.getStringExtra("backendDBId"));
		list.findViewById(R.id.attach_lay).performClick();
		Intent documents = screen.getNextStartedActivity();
		assertEquals(DocumentListAcitivty.class.getName(), documents.getComponent().getClassName());
		assertEquals("41", documents.getStringExtra("ReferenceID"));

		// Selecting Meter a second time unselects it. Only the boiler is selected when delete is
		// confirmed.
		select(list, id);
		select(list, boilerId);
		list.findViewById(R.id.delete_lay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.updateYesBtn).performClick();
		// loadLocAware gives a record with id 0 once the row is gone.
		assertEquals(0, LocationDao.loadLocAware(boilerId).id);
		assertEquals("[Meter]", shown(list).toString());

		list.findViewById(R.id.addTaskBtn).performClick();
		assertEquals("Add", screen.getNextStartedActivity().getStringExtra("EntryStatus"));
		// Both add buttons start the entry screen with "EntryStatus" set to "Add".
		list.findViewById(R.id.center_add).performClick();
		assertEquals("Add", screen.getNextStartedActivity().getStringExtra("EntryStatus"));
		list.findViewById(R.id.searchHeader).performClick();
		assertEquals(View.VISIBLE, list.filterInput.getVisibility());
		list.findViewById(R.id.filterTypeBtn).performClick();
		// "Due Tasks" is the third item of the filter-type menu.
		assertEquals("Due Tasks", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(2));

		list.findViewById(R.id.popupOptionsBtn).performClick();
		// Option lay10 of the options popup opens the category list.
		ShadowDialog.getLatestDialog().findViewById(R.id.lay10).performClick();
		assertEquals(TestCategoryList.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
	}
}
