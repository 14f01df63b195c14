/*
 * Exercises the category list screen against a fresh database holding one category, "shops", with
 * two places. The helpers open the screen, find a row's text, and press a button on the newest
 * alert dialog, and each one idles the main looper so that posted work has run before anything is
 * asserted. The tests open a row's long-press menu through NearestListTest.choose, then check both
 * the rows on screen and what the DAOs return.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.locationaware.listeners.NearestListTest.choose;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.CatLocDao;
import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Route;
import com.lordero.taskease.data.model.TaskRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The category list: categories with their places, renamed and deleted from the long-press menus. */
@RunWith(RobolectricTestRunner.class)
public class TestCategoryListTest {

	/**
	 * Row id of the "shops" category. It links test tasks to the category and drives the DAO
	 * queries.
	 */
	private int shops;
	/**
	 * Row id of the "2 high street" place. It is the place deleted or edited in the tests below.
	 */
	private int baker;

	@Before
	public void setUp() {
		// Reuses the task-list test's setup, so the database is open and task type 3 exists before
		// the category is stored.
		new TestToDoListTest().openDatabase();
		Label category = new Label();
		category.name = "shops";
		shops = (int) CategoryDao.insert(category);
		// Baker is stored before Grocer, yet the list shows Grocer at child 1 and Baker at child
		// 2. listsAndRenamesACategory relies on that order.
		baker = place(shops, "2 high street", "Baker");
		place(shops, "1 high street", "Grocer");
	}

	/** A place as CategoryEntry stores it: the category in sequence, the address in name, its title in address. */
	static int place(int categoryId, String address, String title) {
		Route place = new Route();
		place.sequence = categoryId;
		place.name = address;
		place.address = title;
		place.latitude = 51.5;
		place.longitude = -0.1;
		// The DAO returns a long row id, and the cast assumes the id fits an int.
		return (int) CatLocDao.insertCatLoc(place);
	}

	static TestCategoryList open() {
		TestCategoryList list = Robolectric.buildActivity(TestCategoryList.class,
				new Intent(RuntimeEnvironment.getApplication(), TestCategoryList.class)).setup().get();
		// Lets work that setup posted to the main looper finish, so the rows exist when a test
		// reads them.
		ShadowLooper.idleMainLooper();
		return list;
	}

	static ExpandableListView listView(TestCategoryList list) {
		return (ExpandableListView) list.findViewById(R.id.testcategoryList);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Acts on whichever alert dialog opened last, so call it straight after the dialog appears.
	 * The button argument is a DialogInterface.BUTTON_* constant.
	 */
	static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listsAndRenamesACategory() {
		TestCategoryList list = open();
		ExpandableListView view = listView(list);
		// The stored name is "shops", but the group row shows it with a leading space and a
		// capital letter.
		assertEquals(" Shops", text(view.getChildAt(0), R.id.titleLbl));
		assertEquals("Grocer", text(view.getChildAt(1), R.id.addressName));
		assertEquals("1 high street", text(view.getChildAt(1), R.id.address));
		assertEquals("Baker", text(view.getChildAt(2), R.id.addressName));

		choose(view.getChildAt(0), "Edit Cat. Name");
		Dialog name = ShadowDialog.getLatestDialog();
		// The rename dialog is filled with the stored lower-case name, not the displayed one.
		assertEquals("shops", ((EditText) name.findViewById(R.id.categoryName)).getText().toString());
		((EditText) name.findViewById(R.id.categoryName)).setText("Bakeries");
		name.findViewById(R.id.submitBtn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Bakeries", CategoryDao.getCategory(shops).name);
		assertEquals(" Bakeries", text(listView(list).getChildAt(0), R.id.titleLbl));
	}

	@Test
	public void deletesAPlaceWithItsTasksAndACategoryWithItsPlaces() {
		TaskRecord task = TestSupport.task("Bread", "0");
		// The category id goes in locationId and the place row id in formId. That link is what
		// lets deleting the place remove this task.
		task.locationId = shops;
		task.formId = baker;
		int bread = (int) LocationDao.insertTask(task);
		TestCategoryList list = open();

		choose(listView(list).getChildAt(2), "Delete Address");
		assertEquals("Related Tasks' will also get deleted. Are you Sure ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Only Grocer is left in the category, and no task points at the deleted place any more.
		assertEquals(1, CatLocDao.getLocsByCategoryId(shops).size());
		assertEquals(0, LocationDao.getLocIdsByRowId(baker).size());
		// The remaining rows are the group row and Grocer.
		assertEquals(2, listView(list).getChildCount());

		choose(listView(list).getChildAt(0), "Delete Category");
		answer(DialogInterface.BUTTON_POSITIVE);
		// The test expects one category in the table and the empty-list view shown once shops and
		// its places are gone.
		assertEquals(1, CategoryDao.getAll().size());
		assertEquals(0, CatLocDao.getLocsByCategoryId(shops).size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.C_empty).getVisibility());
	}

	@Test
	public void editsAPlaceOnTheEntryScreen() {
		TestCategoryList list = open();
		choose(listView(list).getChildAt(2), "Edit Cat. Address");
		// Editing a place starts CategoryEntry through an intent. The intent is then used to build
		// that screen here.
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(CategoryEntry.class.getName(), edit.getComponent().getClassName());

		CategoryEntry entry = Robolectric.buildActivity(CategoryEntry.class, edit).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("Baker", entry.addressNameText.getText().toString());
		assertEquals("2 high street", entry.addressText.getText().toString());
		// An empty title is saved as "No Title" in the address column, and the place keeps its
		// category.
		entry.addressNameText.setText("");
		entry.findViewById(R.id.cOkBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
		assertEquals("No Title", CatLocDao.getLocByRowId(baker).address);
		assertEquals(shops, CatLocDao.getLocByRowId(baker).sequence);
	}
}
