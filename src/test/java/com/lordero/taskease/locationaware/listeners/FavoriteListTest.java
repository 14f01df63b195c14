package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.locationaware.listeners.TestToDoListTest.day;
import static com.lordero.taskease.locationaware.listeners.TestToDoListTest.row;
import static com.lordero.taskease.locationaware.listeners.TestToDoListTest.task;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lordero.taskease.data.dao.FavoriteQueries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Favourite tasks: starred in the task list, listed on the favourite list, removed there. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteListTest {

	@Before
	public void openDatabase() {
		new TestToDoListTest().openDatabase();
	}

	/** Opens the favourite list as the dashboard's action menu does. */
	static FavoriteList open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FavoriteList list = Robolectric.buildActivity(FavoriteList.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return list;
	}

	@Test
	public void listsAStarredTaskUntilItIsRemoved() {
		int postOffice = task("Post office", day(1));
		task("Bank", day(2));
		TestToDoList tasks = TestToDoListTest.open(6);
		row(tasks.taskListView, postOffice).findViewById(R.id.addFavorite).performClick();

		FavoriteList favourites = open();
		assertEquals("Delivery", ((TextView) favourites.findViewById(R.id.spinner_entry)).getText().toString());
		assertEquals(1, favourites.expandableList.getExpandableListAdapter().getGroupCount());
		View row = row(favourites.expandableList, postOffice);
		assertEquals("Post office", ((TextView) row.findViewById(R.id.locName)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.removeFavorite).getVisibility());

		row.findViewById(R.id.removeFavorite).performClick();
		assertEquals(0, FavoriteQueries.loadActiveTasks("Date", 3).size());
		assertEquals(View.VISIBLE, favourites.emptyText.getVisibility());
		assertEquals(View.GONE, favourites.expandableList.getVisibility());
	}
}
