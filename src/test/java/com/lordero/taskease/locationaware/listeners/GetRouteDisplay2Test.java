/*
 * Tests of the route screen GetRouteDisplay2, with a local TaskServer answering its geocoding and
 * directions requests. routeIntent mirrors the dashboard's intent, and task stores tasks at fixed
 * coordinates so tests can check which ones fall on a route. Map markers, polylines and line
 * points are read from the map object by reflection. Taps call its stored click listener, and pick
 * waits for a list dialog before choosing from it. The tests cover a route from the GPS fix to a
 * typed address, switching to walking, the radius that chooses tasks on the route, error paths,
 * and a task's own route button.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.HelperProvider;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.TaskServer;

/** Planning a route on the v2 map screen against the replacement geocoding and directions services. */
@RunWith(RobolectricTestRunner.class)
public class GetRouteDisplay2Test {
	private TaskServer server;

	@Before
	public void setUp() throws Exception {
		// HelperProvider.helper is static, so without this reset it would carry over from an
		// earlier test.
		HelperProvider.helper = null;
		TestSupport.openDatabase();
		server = new TaskServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** As the dashboard's route button starts the screen (RouteIntentClickListener2). */
	private static Intent routeIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetRouteDisplay2.class);
		intent.putExtra("RouteDiaplay", true);
		intent.putExtra("GetAddress", false);
		intent.putExtra("DEFAULT", false);
		intent.putExtra("Address Attached", false);
		// Flags and extras as the route button sets them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private static int task(String description, String address, double lat, double lng) {
		// The address goes in the title; time and creation date are fixed so every stored task
		// looks alike apart from its place.
		TaskRecord t = TestSupport.task(description, "0");
		t.description = description;
		t.title = address;
		t.latitude = lat;
		t.longitude = lng;
		t.priority = "10:30";
		t.createdDate = "01-01-2024 09:00";
		// Returns the local id, cast from the long the insert gives.
		return (int) LocationDao.insertTask(t);
	}

	private static List<Marker> markers(GoogleMap map) {
		// Reflection reads the map object's own list of added markers; polylines below work the
		// same way.
		return ReflectionHelpers.getField(map, "markers");
	}

	private static List<Polyline> lines(GoogleMap map) {
		return ReflectionHelpers.getField(map, "polylines");
	}

	/** A tap on the map at the point, as the map reports it. */
	private static void tap(GetRouteDisplay2 display, double lat, double lng) {
		ReflectionHelpers.<GoogleMap.OnMapClickListener>getField(display.map, "onMapClickListener")
				.onMapClick(new LatLng(lat, lng));
	}

	/** Picks an entry of the next list dialog shown, as the user taps it. */
	private static void pick(int item) throws Exception {
		// Waiting for the list view as well, since clickOnItem needs it.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
	}

	private static String row(ListView list, int position) {
		// Builds the row view for the position and reads its instructions text.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.instructions)).getText().toString();
	}

	@Test
	public void plansARouteFromTheCurrentLocationToATypedAddressAndShowsTheTasksOnIt() throws Exception {
		// The museum task lies on the route; the Greenwich one is expected to stay off it.
		int museum = task("Deliver parcel", "Great Russell St", 51.5195, -0.1268);
		task("Far away visit", "Greenwich", 51.4769, -0.0005);
		// The device's GPS fix, at Trafalgar Square.
		TestSupport.locate(51.50809, -0.12806);
		GetRouteDisplay2 display = Robolectric.buildActivity(GetRouteDisplay2.class, routeIntent()).setup().get();
		EditText from = display.findViewById(R.id.fromText);
		EditText to = display.findViewById(R.id.toText);
		// The current location is the start: its address is looked up.
		await(() -> from.getText().length() > 0);
		assertEquals("Trafalgar Square, London WC2N 5DN, UK", from.getText().toString());

		to.setText("Cross Station");
		display.findViewById(R.id.toBtn).performClick();
		// Picking the first match replaces the typed text with the geocoded address.
		pick(0);
		await(() -> to.getText().toString().equals("Euston Rd, London N1 9AL, UK"));

		display.findViewById(R.id.goBtn).performClick();
		// Exactly one polyline appears once the directions arrive.
		await(() -> lines(display.map).size() == 1);

		// The line runs from the start through the British Museum to King's Cross.
		List<LatLng> points = ReflectionHelpers.getField(lines(display.map).get(0), "points");
		assertEquals(new LatLng(51.50809, -0.12806), points.get(0));
		assertTrue(points.contains(new LatLng(51.5194, -0.12698)));
		assertEquals(new LatLng(51.53082, -0.12338), points.get(points.size() - 1));
		List<Marker> markers = markers(display.map);
		// FROM, TO, then one task marker; the Greenwich task gets none.
		assertEquals(3, markers.size());
		assertEquals("FROM", markers.get(0).getSnippet());
		assertEquals("TO", markers.get(1).getSnippet());
		assertEquals("Tasks : Deliver parcel", markers.get(2).getTitle());
		// Overview in the form "2.x km (about N mins)".
		assertTrue(((TextView) display.findViewById(R.id.distText)).getText().toString()
				.matches("2\\.\\d km \\(about \\d+ mins\\)"));
		assertEquals("Driving", ((TextView) display.findViewById(R.id.modeLbl)).getText().toString());
		// The steps between the start and the end.
		ListView steps = display.findViewById(R.id.directionsList);
		// Four rows: the start, the two steps, and the arrival.
		assertEquals(4, steps.getAdapter().getCount());
		assertEquals("Start from : Trafalgar Square, London WC2N 5DN, UK", row(steps, 0));
		assertEquals("Head north toward British Museum", row(steps, 1));
		assertEquals("Head north toward Euston Rd, London N1 9AL, UK", row(steps, 2));
		assertEquals("Arrive at : Euston Rd, London N1 9AL, UK", row(steps, 3));
		display.findViewById(R.id.startNavigation).performClick();
		// The navigation intent uses the end address as its query.
		assertEquals("google.navigation:q=Euston Rd, London N1 9AL, UK", shadowOf(display).getNextStartedActivity().getDataString());

		display.findViewById(R.id.tasksOnRoute).performClick();
		ListView near = display.findViewById(R.id.nearList);
		// 0 is View.VISIBLE.
		assertEquals(0, near.getVisibility());
		assertEquals(1, near.getAdapter().getCount());
		assertEquals(museum, ((TaskRecord) near.getAdapter().getItem(0)).id);
	}

	/** Taps the start and the end on the map and asks for the route between them. */
	private static GetRouteDisplay2 routeFromWaterlooToCamden() throws Exception {
		GetRouteDisplay2 display = Robolectric.buildActivity(GetRouteDisplay2.class, routeIntent()).setup().get();
		// No GPS fix was set, so the screen toasts and both points have to be tapped.
		assertEquals("Cannot Determine Current Location", ShadowToast.getTextOfLatestToast());
		EditText from = display.findViewById(R.id.fromText);
		EditText to = display.findViewById(R.id.toText);
		// The first tap sets the start and the second the end, each followed by an address lookup.
		tap(display, 51.5032, -0.1133);
		await(() -> from.getText().toString().equals("Waterloo Rd, London SE1 8SW, UK"));
		tap(display, 51.5413, -0.1460);
		await(() -> to.getText().toString().equals("Camden Lock Pl, London NW1 8AF, UK"));
		display.findViewById(R.id.goBtn).performClick();
		await(() -> lines(display.map).size() == 1);
		return display;
	}

	@Test
	public void walkingRedrawsTheRouteAtAWalkersPace() throws Exception {
		GetRouteDisplay2 display = routeFromWaterlooToCamden();
		TextView overview = display.findViewById(R.id.distText);
		String driving = overview.getText().toString();

		display.findViewById(R.id.mode).performClick();
		pick(1);
		// The walking route arrives asynchronously; the changed overview text marks it.
		await(() -> !overview.getText().toString().equals(driving));
		assertEquals("Walking", ((TextView) display.findViewById(R.id.modeLbl)).getText().toString());
		// The chosen mode index, 1 for walking, is kept in preferences.
		assertEquals(1, display.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE).getInt("DrivingMode", 0));
		// The same way, at a walker's pace.
		String walking = overview.getText().toString();
		// The text before '(' is the distance, which stays the same for both modes.
		assertEquals(driving.substring(0, driving.indexOf('(')), walking.substring(0, walking.indexOf('(')));
		assertTrue(minutes(walking) > 5 * minutes(driving));
		assertEquals(1, lines(display.map).size());
	}

	private static int minutes(String overview) {
		// Keeps only the captured minutes; if the pattern does not match, the whole text stays and
		// parseInt throws.
		return Integer.parseInt(overview.replaceAll(".*about (\\d+) mins\\)", "$1"));
	}

	@Test
	public void theRadiusAndItsUnitChooseTheTasksOnTheRoute() throws Exception {
		int near = task("Near the start", "Waterloo", 51.5004, -0.1133);
		int further = task("South of the start", "Lambeth", 51.4896, -0.1133);
		GetRouteDisplay2 display = routeFromWaterlooToCamden();
		// Both tasks fall within the starting radius.
		assertEquals(2, display.taskList.size());

		display.findViewById(R.id.distanceselection).performClick();
		View radius = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((SeekBar) radius.findViewById(R.id.distanceSeekBar)).setProgress(0);
		radius.findViewById(R.id.doneBtn).performClick();
		assertEquals("Distance value should not be zero. Please modify.", ShadowToast.getTextOfLatestToast());
		((SeekBar) radius.findViewById(R.id.distanceSeekBar)).setProgress(2);
		radius.findViewById(R.id.doneBtn).performClick();
		// The search's progress dialog closes from its own thread.
		await(() -> !display.routeCalcDialog.isShowing());
		assertEquals(1, display.taskList.size());
		assertEquals(near, ((TaskRecord) display.taskList.get(0)).id);

		// One mile reaches further than one kilometre.
		display.findViewById(R.id.distanceselection).performClick();
		radius = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("Show Tasks on Route For 1.00 Kms", ((TextView) radius.findViewById(R.id.headerText)).getText().toString());
		// Switching the unit to miles keeps the value 1, and the larger radius now reaches the
		// Lambeth task.
		radius.findViewById(R.id.milesBtn).performClick();
		radius.findViewById(R.id.doneBtn).performClick();
		await(() -> !display.routeCalcDialog.isShowing());
		assertEquals(2, display.taskList.size());
		assertEquals(further, ((TaskRecord) display.taskList.get(1)).id);
	}

	@Test
	public void asksForBothPointsAndReportsAddressesAndRoutesNotFound() throws Exception {
		GetRouteDisplay2 display = Robolectric.buildActivity(GetRouteDisplay2.class, routeIntent()).setup().get();
		EditText from = display.findViewById(R.id.fromText);
		EditText to = display.findViewById(R.id.toText);
		// With no route drawn, the tasks button only toasts.
		display.findViewById(R.id.tasksOnRoute).performClick();
		assertEquals("Route not yet drawn", ShadowToast.getTextOfLatestToast());

		// Only the start: the info dialog asks for both points, no route is asked for.
		tap(display, 51.5032, -0.1133);
		await(() -> from.getText().length() > 0);
		display.findViewById(R.id.goBtn).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) info.findViewById(R.id.infobody)).getText().toString().startsWith("# Pick 'From' & 'To'"));
		// No request was sent, so the pending flag stays false.
		assertFalse(display.routeRequestPending);

		// A typed end point the geocoder doesn't know, or can't be sent.
		to.setText("Main St!");
		// This text is refused with a toast before any lookup dialog appears.
		display.findViewById(R.id.toBtn).performClick();
		assertEquals("Please enter a valid address to search", ShadowToast.getTextOfLatestToast());
		to.setText("Atlantis");
		display.findViewById(R.id.toBtn).performClick();
		// The unknown name still gets a list dialog; picking its first entry reports no location
		// and leaves no end marker.
		pick(0);
		assertEquals("No Location found on this Name.Please Try Again!", ShadowToast.getTextOfLatestToast());
		assertNull(display.toMarker);

		// Both points, but the directions service can't be reached.
		tap(display, 51.5413, -0.1460);
		await(() -> to.getText().toString().startsWith("Camden"));
		// Stopping the server makes the directions service unreachable.
		server.stop();
		display.findViewById(R.id.goBtn).performClick();
		await(() -> "Route Not Available".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the pending flag is cleared and no line is drawn.
		assertFalse(display.routeRequestPending);
		assertTrue(lines(display.map).isEmpty());
	}

	@Test
	public void theRouteButtonOfATaskLeadsToTheTaskPlace() throws Exception {
		TaskRecord task = ToDoEntryTest.storedTask("Count the stock", 0, 0, "0");
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, ToDoEntryTest.editIntent(task)).setup().get();
		entry.findViewById(R.id.getRouteBtn).performClick();
		Intent started = shadowOf(entry).getNextStartedActivity();

		GetRouteDisplay2 display = Robolectric.buildActivity(GetRouteDisplay2.class, started).setup().get();
		// The task's address fills the end field and its coordinates place the end marker, without
		// a lookup.
		assertEquals("1 main street", ((EditText) display.findViewById(R.id.toText)).getText().toString());
		assertEquals(new LatLng(12.5, 77.25), display.toMarker.getPosition());
	}
}
