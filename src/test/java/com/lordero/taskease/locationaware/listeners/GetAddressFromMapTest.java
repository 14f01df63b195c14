/*
 * Tests of the map place picker. A local TaskServer runs during each test. Map taps are simulated
 * by calling the click listener the map object stores, fetched by reflection. Searches go through
 * the search button and the dialog that lists the matches. A picked point is confirmed in the
 * picker dialog or with the OK button, and it comes back as the string extras Latitude, Longitude
 * and Address.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lordero.taskease.TestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.TaskServer;

/** The v2 place picker that the task screens open "By Map". */
@RunWith(RobolectricTestRunner.class)
public class GetAddressFromMapTest {
	private TaskServer server;

	@Before
	public void setUp() throws Exception {
		server = new TaskServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** As ToDoEntry's "By Map" choice starts it (PickLocationChoiceListener). */
	private static GetAddressFromMap openByMap() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetAddressFromMap.class);
		// The same two extras the "By Map" choice sets.
		intent.putExtra("GetAddress", false);
		intent.putExtra("DEFAULT", true);
		return Robolectric.buildActivity(GetAddressFromMap.class, intent).setup().get();
	}

	private static void tap(GetAddressFromMap picker, double lat, double lng) {
		// The map object keeps its listener in the field onMapClickListener; calling it directly
		// stands in for a touch on the map.
		ReflectionHelpers.<GoogleMap.OnMapClickListener>getField(picker.googleMap, "onMapClickListener")
				.onMapClick(new LatLng(lat, lng));
	}

	@Test
	public void aTapOnTheMapReturnsThePointAndItsAddress() throws Exception {
		// The GPS fix is set before the activity opens, so the first marker is the current
		// location.
		TestSupport.locate(51.5154, -0.1755);
		GetAddressFromMap picker = openByMap();
		List<Marker> markers = ReflectionHelpers.getField(picker.googleMap, "markers");
		assertEquals("My Location", markers.get(0).getTitle());

		tap(picker, 51.5082, -0.0761);
		// The address lookup is asynchronous, so the dialog shows only once it returns.
		await(() -> picker.pickerDialog.isShowing());
		assertEquals(new LatLng(51.5082, -0.0761), picker.pickedMarker.getPosition());
		assertEquals("London EC3N 4AB, UK", ((TextView) picker.pickerDialog.findViewById(R.id.address)).getText().toString());
		// Yes confirms the point, which finishes the activity with RESULT_OK.
		picker.pickerDialog.findViewById(R.id.yesalert).performClick();

		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		// Coordinates come back as strings, written just as they were tapped.
		assertEquals("51.5082", result.getStringExtra("Latitude"));
		assertEquals("-0.0761", result.getStringExtra("Longitude"));
		assertEquals("London EC3N 4AB, UK", result.getStringExtra("Address"));
	}

	@Test
	public void aSearchOnTheMapMovesThePickedPointThere() throws Exception {
		GetAddressFromMap picker = openByMap();
		EditText search = picker.findViewById(R.id.addrZoomTxt);
		// An empty search field only toasts; no lookup is made.
		picker.findViewById(R.id.addrZoomBtn).performClick();
		assertEquals("Please Enter Some Address to Search", ShadowToast.getTextOfLatestToast());
		search.setText("Atlantis");
		picker.findViewById(R.id.addrZoomBtn).performClick();
		// The not-found toast arrives asynchronously, after the lookup fails.
		await(() -> "No Location Found on this Name".equals(ShadowToast.getTextOfLatestToast()));

		search.setText("Greenwich Park");
		picker.findViewById(R.id.addrZoomBtn).performClick();
		// A known name lists its matches in a dialog; the wait covers the list view too, because
		// clickOnItem needs it.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		await(() -> picker.pickerDialog.isShowing());
		assertEquals(new LatLng(51.4769, -0.0005), picker.pickedMarker.getPosition());
		// "Not now" keeps the picker open; its OK button returns the point.
		picker.pickerDialog.findViewById(R.id.noalert).performClick();
		assertFalse(picker.isFinishing());
		// The OK button returns the picked point even after "Not now" has dismissed the dialog.
		picker.findViewById(R.id.ok_button).performClick();
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("51.4769", result.getStringExtra("Latitude"));
		assertEquals("Greenwich Park, London SE10 8QY, UK", result.getStringExtra("Address"));
	}
}
