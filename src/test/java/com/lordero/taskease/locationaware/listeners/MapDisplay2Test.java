/*
 * Drives the place-picker activity under Robolectric against a local task server that is started
 * before and stopped after each test. Each test opens the activity with an intent whose two
 * boolean extras choose map mode or address mode. It then works the activity's views and dialogs,
 * waits with await for lookups that finish off the main thread, and checks the result intent the
 * activity finishes with. The map test fakes a device fix, taps the map's centre and confirms the
 * current-location dialog. The address test types a search, picks the first match and confirms.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lordero.taskease.TestSupport;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.TaskServer;

/** The v1 place picker that the category screen opens. */
@RunWith(RobolectricTestRunner.class)
public class MapDisplay2Test {
	/**
	 * A new server is created in setUp and stopped in tearDown, so no test sees another test's
	 * server.
	 */
	private TaskServer server;

	@Before
	public void setUp() throws Exception {
		server = new TaskServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** As CategoryEntry's "By Map" and "By Address" choices start it (PickLocationClickListener, OpenMapListener). */
	private static MapDisplay2 open(boolean byAddress) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapDisplay2.class);
		// The two extras are always opposites: true for the address picker sets GetAddress and
		// clears DEFAULT, and false does the reverse.
		intent.putExtra("GetAddress", byAddress);
		intent.putExtra("DEFAULT", !byAddress);
		// setup() takes the activity through create, start and resume, so its views exist and can
		// be clicked at once.
		return Robolectric.buildActivity(MapDisplay2.class, intent).setup().get();
	}

	private static void touch(MapDisplay2 map, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and meta state 0 means no modifier keys.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		map.mapView.dispatchTouchEvent(event);
		// The event goes back to the MotionEvent pool after dispatch and must not be read again.
		event.recycle();
	}

	@Test
	public void aPointTappedOnTheMapIsReturnedWithItsAddress() throws Exception {
		TestSupport.locate(51.50811, -0.07595);
		MapDisplay2 map = open(false);
		// Nothing picked yet: the pick button looks up the current place.
		map.findViewById(R.id.ok_button).performClick();
		// The geocoding runs off the main thread, so the dialog is awaited rather than checked at
		// once.
		await(() -> map.locationDialog.isShowing());
		assertEquals("Use Current Location", shadowOf(map.locationDialog).getTitle().toString());
		assertEquals("London EC3N 4AB, UK", shadowOf(map.locationDialog).getMessage().toString());
		map.locationDialog.dismiss();

		// A tap in the middle of the map, which is centred on the fix.
		float x = map.mapView.getWidth() / 2f;
		float y = map.mapView.getHeight() / 2f;
		touch(map, MotionEvent.ACTION_DOWN, x, y);
		touch(map, MotionEvent.ACTION_UP, x, y);
		// Both the drop and the release of the marker look its place up, one after the other.
		AtomicBoolean looked = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this flag is set only after the
		// lookups queued before it have run.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> looked.set(true));
		// The progress dialog must also be gone, because the address text is written when the
		// second lookup ends.
		await(() -> looked.get() && !map.progressDialog.isShowing());
		assertEquals("London EC3N 4AB, UK", map.addressText.getText().toString());
		// The down and the up give one marker, not two.
		assertEquals(1, map.markerOverlay.size());
		map.findViewById(R.id.ok_button).performClick();
		assertTrue(map.locationDialog.isShowing());
		map.locationDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog button, which includes setting the result and
		// finishing, before the result is read.
		ShadowLooper.idleMainLooper();

		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		// Coordinates come back as strings, and the tap point is mapped back from screen pixels,
		// so a tolerance of 1e-4 is allowed, e.g. 51.50811 passes for anything within 51.50801 to
		// 51.50821.
		assertEquals(51.50811, Double.parseDouble(result.getStringExtra("Latitude")), 1e-4);
		assertEquals(-0.07595, Double.parseDouble(result.getStringExtra("Longitude")), 1e-4);
		assertEquals("London EC3N 4AB, UK", result.getStringExtra("Address"));
	}

	@Test
	public void aTypedAddressIsLookedUpAndReturned() throws Exception {
		MapDisplay2 map = open(true);
		EditText address = map.findViewById(R.id.addrtex);
		// With the field empty, the button only shows a toast and starts no lookup.
		map.findViewById(R.id.addr_ok).performClick();
		assertEquals("Please Enter Some Address to Search", ShadowToast.getTextOfLatestToast());
		address.setText("Camden Lock");
		map.findViewById(R.id.addr_ok).performClick();
		// Waits until the dialog of matches is showing and has its list, which appears only after
		// the address search returns.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the first match, and that choice is what opens the confirmation dialog.
		shadowOf(choices).clickOnItem(0);
		assertTrue(map.locationDialog.isShowing());
		map.locationDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		Intent result = shadowOf(map).getResultIntent();
		// On the address path the coordinates are compared as exact strings with four decimals.
		assertEquals("51.5415", result.getStringExtra("Latitude"));
		assertEquals("-0.1462", result.getStringExtra("Longitude"));
		assertEquals("Camden Lock Pl, London NW1 8AF, UK", result.getStringExtra("Address"));
	}
}
