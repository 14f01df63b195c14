/*
 * Exercises CategoryEntry end to end. It names a new category in its dialog, adds places either
 * from the current location through the geocoder or from a map screen's result, and saves them
 * through CategoryDao and CatLocDao. The helpers open, pick and save drive the screen the way the
 * app's lists do, and other tests call them too. The second test checks the refusals for a taken
 * name, a missing category and empty location fields, each shown as a toast while the screen stays
 * open.
 */
package com.lordero.taskease.locationaware.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.CatLocDao;
import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Route;

import java.util.ArrayList;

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

import server.TaskServer;

/** A category of places: named on the entry screen, its places picked by location or on the map. */
@RunWith(RobolectricTestRunner.class)
public class CategoryEntryTest {

	private TaskServer server;

	@Before
	public void setUp() {
		// Reuses another test's database setup, which already holds one category; that is why the
		// counts below are 2 after one category is added.
		new TestToDoListTest().openDatabase();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Opens the entry screen as the lists' "Add New Category" and "Add New Location" do. */
	static CategoryEntry open(Integer categoryId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryEntry.class);
		intent.putExtra("EntryStatus", "Add");
		// The flag says whether a CategoryId extra follows; without an id, the screen first asks
		// for a new category name in a dialog.
		intent.putExtra("Category Id Present", categoryId != null);
		if (categoryId != null) {
			intent.putExtra("CategoryId", categoryId.intValue());
		}
		CategoryEntry entry = Robolectric.buildActivity(CategoryEntry.class, intent).setup().get();
		// Idles the main looper so posted work, such as showing the name dialog, is done before
		// the caller looks.
		ShadowLooper.idleMainLooper();
		return entry;
	}

	static void pick(CategoryEntry entry, int option) {
		// The location button shows a list dialog. In these tests option 0 takes the current
		// location and option 1 opens the map screen.
		entry.findViewById(R.id.getLocation).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(option);
		ShadowLooper.idleMainLooper();
	}

	static void save(CategoryEntry entry, String title) {
		entry.addressNameText.setText(title);
		entry.findViewById(R.id.cOkBtn).performClick();
		ShadowLooper.idleMainLooper();
		// A successful save finishes the screen with RESULT_OK; the refusal test checks the
		// opposite.
		assertTrue(entry.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
	}

	@Test
	public void keepsANewCategoryWithTwoPlaces() throws Exception {
		server = new TaskServer();
		server.start();
		// At the British Museum, which the replacement geocoder knows.
		TestSupport.locate(51.51940, -0.12698);

		CategoryEntry first = open(null);
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.categoryName)).setText("Shops");
		name.findViewById(R.id.submitBtn).performClick();
		ShadowLooper.idleMainLooper();
		pick(first, 0);
		// The address is filled in asynchronously from the geocoder, so the test waits for
		// non-empty text.
		TestSupport.await(() -> first.addressText.getText().length() > 0);
		assertEquals("Great Russell St, London WC1B 3DG, UK", first.addressText.getText().toString());
		save(first, "Museum shop");

		ArrayList categories = CategoryDao.getAll();
		assertEquals(2, categories.size());
		// The new category is second, after the one the setup left.
		Label shops = (Label) categories.get(1);
		assertEquals("Shops", shops.name);

		CategoryEntry entry = open(shops.id);
		pick(entry, 1);
		Intent map = shadowOf(entry).getNextStartedActivity();
		assertEquals(MapDisplay2.class.getName(), map.getComponent().getClassName());
		Intent place = new Intent().putExtra("Latitude", "51.5081").putExtra("Longitude", "-0.0760")
				.putExtra("Address", "London EC3N 4AB, UK");
		// The map's answer is fed back as its result, with the coordinates as strings.
		shadowOf(entry).receiveResult(map, Activity.RESULT_OK, place);
		save(entry, "Tower gift shop");

		ArrayList places = CatLocDao.getLocsByCategoryId(shops.id);
		assertEquals(2, places.size());
		Route museum = (Route) places.get(0);
		// The place's name is its address in lower case, and the title typed on save is stored in
		// address.
		assertEquals("great russell st, london wc1b 3dg, uk", museum.name);
		assertEquals("Museum shop", museum.address);
		assertEquals(51.5194, museum.latitude, 1e-6);
		Route tower = (Route) places.get(1);
		assertEquals("Tower gift shop", tower.address);
		assertEquals(-0.076, tower.longitude, 1e-6);

		ExpandableListView shown = TestCategoryListTest.listView(TestCategoryListTest.open());
		// Group titles are shown with a leading space.
		assertEquals(" Shops", TestCategoryListTest.text(shown.getChildAt(0), R.id.titleLbl));
		assertEquals("Museum shop", TestCategoryListTest.text(shown.getChildAt(1), R.id.addressName));
		assertEquals("london ec3n 4ab, uk", TestCategoryListTest.text(shown.getChildAt(2), R.id.address));
	}
	@Test
	public void refusesATakenNameAndAPlaceWithoutCategoryOrAddress() {
		Label shops = new Label();
		shops.name = "Shops";
		int shopsId = (int) CategoryDao.insert(shops);

		CategoryEntry entry = open(null);
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.categoryName)).setText("shops");
		name.findViewById(R.id.submitBtn).performClick();
		assertEquals("Category Name Already Exists", ShadowToast.getTextOfLatestToast());
		assertEquals(2, CategoryDao.getAll().size());
		name.findViewById(R.id.cancelBtn).performClick();
		entry.addressText.setText("1 high street");
		entry.findViewById(R.id.cOkBtn).performClick();
		// An address without a category is refused, and the screen stays open.
		assertEquals("Select a Category First", ShadowToast.getTextOfLatestToast());
		assertFalse(entry.isFinishing());

		entry = open(shopsId);
		entry.findViewById(R.id.cOkBtn).performClick();
		assertEquals("Location Fields are Empty", ShadowToast.getTextOfLatestToast());
		assertFalse(entry.isFinishing());
		// With empty location fields no place is saved for the category.
		assertEquals(0, CatLocDao.getLocsByCategoryId(shopsId).size());
	}
}
