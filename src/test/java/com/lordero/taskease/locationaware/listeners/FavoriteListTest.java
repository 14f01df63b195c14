/*
 * Robolectric tests of the favourite list: each test adds favourites through FavoriteQueries, or
 * by starring a row in the task list, then opens FavoriteList the way the dashboard does. It then
 * checks the grouped expandable list, the empty text, the task-type chooser, deletion and search.
 * The database comes from TestToDoListTest's setup, and its task() and row() helpers make and find
 * the rows. Only the deletion test starts a TaskServer, and stopServer stops it after that test.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.day;
import static com.lordero.taskease.locationaware.listeners.TestToDoListTest.row;
import static com.lordero.taskease.locationaware.listeners.TestToDoListTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.FavoriteQueries;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.Project;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.ui.Dialog.SearchListDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.TaskServer;

/** Favourite tasks: starred in the task list, listed on the favourite list, removed there. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteListTest {

	/**
	 * Stays null unless a test starts a server, which is why stopServer checks it first.
	 */
	private TaskServer server;

	@Before
	public void openDatabase() {
		// A throwaway TestToDoListTest instance runs its database setup, so tasks made with its
		// task() helper land in the same freshly opened database.
		new TestToDoListTest().openDatabase();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Opens the favourite list as the dashboard's action menu does. */
	static FavoriteList open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteList.class);
		// Without FLAG_ACTIVITY_NEW_TASK, Android refuses an activity start from the application
		// context rather than from another activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setup() drives create, start and resume, and idling the main looper lets posted
		// list-loading work finish before any view is read.
		FavoriteList list = Robolectric.buildActivity(FavoriteList.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return list;
	}

	@Test
	public void listsAStarredTaskUntilItIsRemoved() {
		int postOffice = task("Post office", day(1));
		task("Bank", day(2));
		// Only Post office is starred, through its row's add-favourite button; Bank stays out of
		// the favourites.
		TestToDoList tasks = TestToDoListTest.open(6);
		row(tasks.taskListView, postOffice).findViewById(R.id.addFavorite).performClick();

		FavoriteList favourites = open();
		// With a single task type among the favourites, the type is shown directly in the header
		// instead of being asked for.
		assertEquals("Delivery", ((TextView) favourites.findViewById(R.id.spinner_entry)).getText().toString());
		assertEquals(1, favourites.expandableList.getExpandableListAdapter().getGroupCount());
		View row = row(favourites.expandableList, postOffice);
		assertEquals("Post office", ((TextView) row.findViewById(R.id.locName)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.removeFavorite).getVisibility());

		// Removing the star from the favourite list must also clear it in the database, which the
		// query below checks.
		row.findViewById(R.id.removeFavorite).performClick();
		assertEquals(0, FavoriteQueries.loadActiveTasks("Date", 3).size());
		// Once the last favourite is gone, the empty text replaces the list view.
		assertEquals(View.VISIBLE, favourites.emptyText.getVisibility());
		assertEquals(View.GONE, favourites.expandableList.getVisibility());
	}
	@Test
	public void asksForTheTaskTypeWhenFavouritesHaveSeveral() {
		ContentValues type = new ContentValues();
		type.put("TaskTypeId", 4);
		type.put("TypeName", "Repair");
		type.put("DueDetails", 1);
		// Task type 4 is added so that the two favourites below belong to different types.
		TestSupport.insertRow("TaskTypeTbl", type);
		FavoriteQueries.addFavorite(task("Post office", day(1)));
		TaskRecord boiler = TestSupport.task("Boiler", day(2));
		boiler.taskTypeId = 4;
		// Boiler gets type 4 and Post office keeps the helper's default type, which makes two
		// types to choose from.
		FavoriteQueries.addFavorite((int) LocationDao.insertTask(boiler));

		FavoriteList favourites = open();
		// With several types among the favourites, opening the list shows a SearchListDialog of
		// the types first.
		Dialog types = ShadowDialog.getLatestDialog();
		assertTrue(types instanceof SearchListDialog);
		ListView choices = (ListView) types.findViewById(R.id.viewList);
		assertEquals(2, choices.getAdapter().getCount());
		// The order of the adapter isn't assumed, so the position is picked by the Project id:
		// index 0 if its id is 4, otherwise 1.
		int repair = ((Project) choices.getAdapter().getItem(0)).id == 4 ? 0 : 1;
		shadowOf(choices).performItemClick(repair);
		ShadowLooper.idleMainLooper();
		assertEquals("Repair", ((TextView) favourites.findViewById(R.id.spinner_entry)).getText().toString());
		// After Repair is chosen, the list holds only that type's favourites: one child, Boiler.
		assertEquals("Boiler", ((TaskRecord) favourites.expandableList.getExpandableListAdapter().getChild(0, 0)).reference);
		assertEquals(1, favourites.expandableList.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void deletesAFavouriteSentToTheServerThereToo() throws Exception {
		server = TestSupport.serverWithUser();
		// The server-side task whose id is stored in backendDbId, which ties the local task to it.
		Store.Task remote = server.store.addTask(TestSupport.EMAIL, new JSONObject().put("taskDescription", "Meter"));
		// Made on the device (source "M"), since sent to the server: the server's tasks lose Delete.
		TaskRecord meter = TestSupport.task("Meter", day(1));
		meter.backendDbId = String.valueOf(remote.id);
		int id = (int) LocationDao.insertTask(meter);
		FavoriteQueries.addFavorite(id);

		FavoriteList favourites = open();
		// Picks "Delete this Task" from the row's menu through NearestListTest's helper, then
		// confirms the alert.
		NearestListTest.choose(row(favourites.expandableList, id), "Delete this Task");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The local task is gone and the favourite list falls back to its empty text.
		assertEquals(0, LocationDao.getLocIdsByCatId(0).size());
		assertEquals(View.VISIBLE, favourites.emptyText.getVisibility());
		// The server call runs in the background, so the test waits for its toast before checking
		// the remote task's flag.
		TestSupport.await(() -> "Task Deleted Successully".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(remote.deleted);
	}
	@Test
	public void searchesAndRegroupsTheFavourites() {
		FavoriteQueries.addFavorite(task("Post office", day(1)));
		// Due dates 39 days apart put the two favourites in different groups under the default
		// grouping.
		FavoriteQueries.addFavorite(task("Bank", day(40)));
		FavoriteList favourites = open();
		assertEquals(2, favourites.expandableList.getExpandableListAdapter().getGroupCount());

		favourites.findViewById(R.id.searchHeader).performClick();
		// "bank" matches "Bank" regardless of case, and idling the looper lets the filter apply.
		favourites.searchField.setText("bank");
		ShadowLooper.idleMainLooper();
		assertEquals(1, favourites.expandableList.getExpandableListAdapter().getGroupCount());
		assertEquals("Bank", ((TaskRecord) favourites.expandableList.getExpandableListAdapter().getChild(0, 0)).reference);
		favourites.searchField.setText("");
		ShadowLooper.idleMainLooper();

		// Both favourites share one task type, so grouping by type gives one group with two
		// children.
		favourites.findViewById(R.id.tasktype_bbtn).performClick();
		assertEquals(1, favourites.expandableList.getExpandableListAdapter().getGroupCount());
		assertEquals(2, favourites.expandableList.getExpandableListAdapter().getChildrenCount(0));
		// Days 1 and 40 are 39 days apart, more than any month is long, so grouping by month
		// always gives two groups.
		favourites.findViewById(R.id.month_bbtn).performClick();
		assertEquals(2, favourites.expandableList.getExpandableListAdapter().getGroupCount());
		// The others grouping holds both favourites in its first group.
		favourites.findViewById(R.id.others_bbtn).performClick();
		assertEquals(2, favourites.expandableList.getExpandableListAdapter().getChildrenCount(0));
		// The search text still filters within the current grouping, leaving only Post office.
		favourites.searchField.setText("post");
		ShadowLooper.idleMainLooper();
		assertEquals(1, favourites.expandableList.getExpandableListAdapter().getChildrenCount(0));
	}
}
