/*
 * Drives the settings activity through Robolectric and checks four behaviours. Valid input is
 * written to shared preferences and then picked up by the time based service. Invalid input is
 * rejected with a toast, and nothing is stored. Signing out is refused during automatic service
 * hours; otherwise it stops the running service, blanks the login keys and broadcasts a logout
 * action. The end-notes button starts the notes dialog on every tap. Every test starts from the
 * logged-in state written in setUp, and open() builds a fresh activity, so preferences set before
 * calling it are what the screen sees.
 */
package com.lordero.taskease.locationaware.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.ui.Dialog.NotesStartDialog;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: what it stores, what that changes, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class ToDoSettingsTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Opens the app database before any activity or service touches it, through the same
		// helper the other test classes use.
		TestSupport.openDatabase();
		prefs = TestSupport.prefs();
		// Marks the user as logged in, with an email and a stored credential JSON. The sign-out
		// test later checks that these same keys are blanked. commit() writes synchronously, so
		// the values are in place before the activity reads them.
		prefs.edit().putBoolean("Login Status", true).putString("User EmailId", "field@taskease.example")
				.putString(Constants.loginCredentialJsonKey, "{\"eMail\":\"field@taskease.example\"}").commit();
	}

	@Test
	public void savesTheSettingsThatTheServiceReads() {
		ToDoSettings settings = open();
		EditText distance = (EditText) settings.findViewById(R.id.nearLocText);
		EditText interval = (EditText) settings.findViewById(R.id.nearTimeText);
		// Before any input, a fresh screen shows the default distance and interval taken from
		// Constants.
		assertEquals(Constants.defaultNearestDistance, distance.getText().toString());
		assertEquals(Constants.defaultMinimumTime, interval.getText().toString());

		// Choosing miles stores false under 'Distance Units in Kms' and switches the hint text to
		// the miles recommendation asserted below.
		settings.findViewById(R.id.milesBtn).performClick();
		// Each auto-add button sets its own flag, 'CallOntask' or 'CallOnMsg', to true.
		settings.findViewById(R.id.autoCallAddTaskButton).performClick();
		settings.findViewById(R.id.autoMsgAddTaskButton).performClick();
		distance.setText("2");
		interval.setText("15");
		// OK validates both fields, saves them as the strings typed, and finishes the activity.
		settings.findViewById(R.id.okbtn).performClick();

		assertTrue(settings.isFinishing());
		assertEquals("2", prefs.getString("NearestDistance", null));
		assertEquals("15", prefs.getString("Minimum Time", null));
		assertFalse(prefs.getBoolean("Distance Units in Kms", true));
		assertEquals("( 1-2 miles recommended )", ((TextView) settings.findViewById(R.id.kmText)).getText().toString());
		assertTrue(prefs.getBoolean("CallOntask", false));
		assertTrue(prefs.getBoolean("CallOnMsg", false));
		// The time based service asks for a location every interval.
		Robolectric.buildService(TodoServiceBasedOnTime.class).create();
		// Because the service is created after the save, it reads the new interval: 15 minutes
		// must become 15 * 60 * 1000 = 900000 ms on the first GPS request.
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertEquals(15 * 60 * 1000, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).get(0)
				.getIntervalMillis());
	}

	@Test
	public void keepsNothingThatIsNotADistanceAndAPositiveInterval() {
		ToDoSettings settings = open();
		EditText distance = (EditText) settings.findViewById(R.id.nearLocText);
		EditText interval = (EditText) settings.findViewById(R.id.nearTimeText);
		// Each row is distance, interval and expected toast: an empty distance, a non-numeric
		// interval, and an interval of 0, which is below the 10-minute floor the message names.
		String[][] cases = { { "", "15", "Please Enter Nearest Distance in km!" },
				{ "2", "soon", "Please Enter Minimum Time Interval in minutes" },
				{ "2", "0", "Time Interval should not be less than 10 minutes" } };
		for (String[] c : cases) {
			distance.setText(c[0]);
			interval.setText(c[1]);
			settings.findViewById(R.id.okbtn).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// No case passes validation, so the activity stays open and neither key is ever created,
		// not even as an empty string.
		assertFalse(settings.isFinishing());
		assertFalse(prefs.contains("NearestDistance"));
		assertFalse(prefs.contains("Minimum Time"));
	}

	@Test
	public void signingOutStopsTheServiceAndForgetsTheLogin() {
		// The ActivityManager shadow is told the time based service is running, so sign-out finds
		// a live service to stop.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, TodoServiceBasedOnTime.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		// In service time with automatic service, signing out is refused.
		prefs.edit().putInt("Service_Auto_Enabled", 1).putString("Service_Start_Time", "0")
				.putString("Service_End_Time", "2359").commit();
		ToDoSettings settings = open();
		signOut(settings);
		assertEquals("You are in Service Time. So you can't logout the application", ShadowToast.getTextOfLatestToast());
		// A refused sign-out leaves the login flag true.
		assertTrue(prefs.getBoolean("Login Status", false));

		// With automatic service turned off, the same screen signs out on the second attempt.
		prefs.edit().putInt("Service_Auto_Enabled", 0).commit();
		signOut(settings);
		// The stopped intent is resolved through the package manager, so the check holds whether
		// that intent names the service by class or by action.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(TodoServiceBasedOnTime.class.getName(),
				app.getPackageManager().resolveService(stopped, 0).serviceInfo.name);
		assertFalse(prefs.getBoolean("Login Status", true));
		// Sign-out writes empty strings rather than removing these keys, so getString returns ""
		// and not the null default.
		assertEquals("", prefs.getString("User EmailId", null));
		assertEquals("", prefs.getString(Constants.loginCredentialJsonKey, null));
		// The logout action is the first broadcast recorded in this test.
		assertEquals("com.package.ACTION_LOGOUT", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(settings.isFinishing());
	}

	/** While notes run, each tap on the end-notes button opens the notes-end screen. */
	@Test
	public void endingNotesOpensTheNotesEndScreenOnEveryTap() {
		// The notes-started flag is committed before open(), so the activity sees it when it is
		// created.
		prefs.edit().putBoolean(Constants.notesStartedStatusKey, true).commit();
		ToDoSettings settings = open();
		// Two taps show the button does not act only once: each tap must start a new
		// NotesStartDialog intent carrying END.
		for (int tap = 0; tap < 2; tap++) {
			settings.findViewById(R.id.notesStopBtn).performClick();
			Intent end = shadowOf(settings).getNextStartedActivity();
			assertEquals(NotesStartDialog.class.getName(), end.getComponent().getClassName());
			assertEquals("END", end.getStringExtra(Constants.notesDetailsKey));
		}
	}

	/** As the dashboard's menu opens it. */
	private ToDoSettings open() {
		// FLAG_ACTIVITY_NEW_TASK matches a launch from a non-activity context. setup() runs
		// create, start and resume before the activity is returned.
		Intent intent = new Intent(app, ToDoSettings.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(ToDoSettings.class, intent).setup().get();
	}

	private static void signOut(ToDoSettings settings) {
		settings.findViewById(R.id.signoutBtn).performClick();
		// Sign-out asks for confirmation first; clicking yes in the most recently shown dialog
		// carries it out.
		ShadowDialog.getLatestDialog().findViewById(R.id.updateYesBtn).performClick();
	}
}
