/*
 * Starts the time based service the same way the app does and checks its effects. Starting it sets
 * a running flag, simulated GPS fixes are copied into Constants and trigger a task-update
 * broadcast, and clock ticks start or end notes according to the configured service hours. After a
 * boot broadcast the service is started again. Broadcasts are read back from the shadow
 * application, whose list keeps every intent sent, so the helpers scan all of it. Each clock tick
 * needs the main looper idled before the receiver's effects can be observed.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.locationaware.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** The time based service: running flag, location fixes for the lists, service time started and ended by the clock. */
@RunWith(RobolectricTestRunner.class)
public class TodoServiceBasedOnTimeTest {

	/**
	 * Action of the load-finish broadcast; lastStatus() reads the status extra from it.
	 */
	private static final String LOAD_FINISH = "com.example.app.locationaware.e.ACTION_LOAD_FINISH";

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.openDatabase();
		prefs = TestSupport.prefs();
	}

	@Test
	public void runsFollowsTheLocationAndStops() {
		ServiceController<TodoServiceBasedOnTime> service = start();
		// Starting the service sets 'Service Status' to true, and destroying it below sets it to
		// false.
		assertTrue(prefs.getBoolean("Service Status", false));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.5081);
		fix.setLongitude(-0.1281);
		fix.setTime(System.currentTimeMillis());
		// The simulated fix reaches the service's location listener only after the main looper is
		// idled on the next line.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		// The coordinates are stored as strings in the static Constants fields, not as doubles.
		assertEquals("51.5081", Constants.currentLatitude);
		assertEquals("-0.1281", Constants.currentLongitude);
		assertTrue(broadcasts().contains("com.lordero.taskease.locationaware.e.ACTION_TASK_UPDATE"));

		service.destroy();
		assertFalse(prefs.getBoolean("Service Status", true));
	}

	@Test
	public void clockStartsAndEndsServiceTimeOnce() {
		// A start of 0 and an end of 2359 cover every minute of the day, so the first tick always
		// falls inside service time.
		prefs.edit().putInt("Service_Auto_Enabled", 1).putString("Service_Start_Time", "0")
				.putString("Service_End_Time", "2359").commit();
		start();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ShadowLooper.idleMainLooper();
		assertTrue(prefs.getBoolean(Constants.notesStartedStatusKey, false));
		assertEquals("START", lastStatus());

		// The service hours are over: ended once, not again on the next tick.
		prefs.edit().putString("Service_Start_Time", "2400").putString("Service_End_Time", "2400").commit();
		// A start and end of 2400 put the current time outside the hours, so this tick ends notes.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ShadowLooper.idleMainLooper();
		assertFalse(prefs.getBoolean(Constants.notesStartedStatusKey, true));
		assertEquals("END", lastStatus());
		// The only extra entry expected is the TIME_TICK this test sends itself, so a second END
		// broadcast from the service would make the count larger.
		int sent = broadcasts().size();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ShadowLooper.idleMainLooper();
		assertEquals(sent + 1, broadcasts().size());

		// Without automatic service, the clock changes nothing.
		prefs.edit().putInt("Service_Auto_Enabled", 0).putString("Service_Start_Time", "0").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ShadowLooper.idleMainLooper();
		// With automatic service off, even a start time of 0 leaves notes stopped after the tick.
		assertFalse(prefs.getBoolean(Constants.notesStartedStatusKey, true));
	}

	@Test
	public void startsAgainAfterTheDeviceStarts() throws Exception {
		deliver(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(TodoServiceBasedOnTime.class.getName(),
				app.getPackageManager().resolveService(shadowOf(app).getNextStartedService(), 0).serviceInfo.name);
	}

	/** As the app starts it: by its action, resolved through the manifest. */
	private ServiceController<TodoServiceBasedOnTime> start() {
		// The intent names the service by action plus package, and the assertion first proves the
		// manifest resolves that action to this class.
		Intent intent = new Intent(Constants.todoServiceClassName).setPackage(app.getPackageName());
		assertEquals(TodoServiceBasedOnTime.class.getName(),
				app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		// startCommand(0, 1) passes no flags and a start id of 1.
		return Robolectric.buildService(TodoServiceBasedOnTime.class, intent).create().startCommand(0, 1);
	}

	private List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			actions.add(sent.getAction());
		}
		return actions;
	}

	private String lastStatus() {
		// Keeps the status of the last load-finish broadcast, and returns null if none was sent.
		String status = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (LOAD_FINISH.equals(sent.getAction())) {
				status = sent.getStringExtra("status");
			}
		}
		return status;
	}
}
