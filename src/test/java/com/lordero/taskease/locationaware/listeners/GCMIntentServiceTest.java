/*
 * Tests of GCMIntentService. The push helper builds the service with a receive intent that carries
 * the message, then runs one start command. A push whose Module is Task makes the app fetch its
 * tasks from the server and start the sync dialog; the other pushes tested only post a
 * notification. Every push here posts under id 93645, with ticker text equal to the message, or
 * empty when the message is not JSON. logIn opens the database and saves credentials before each
 * test, and each test creates its own server.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.EMAIL;
import static com.lordero.taskease.TestSupport.await;
import static com.lordero.taskease.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.LocationDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.TaskServer;

/** A push from the server: a task push makes the app fetch its tasks; every push shows a notification. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	private Application app;
	private TaskServer server;

	@Before
	public void logIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.openDatabase();
		TestSupport.saveCredentials();
	}

	@After
	public void stopServer() {
		// Each test creates the server itself, so it is null if a test failed before doing so.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void taskPushFetchesTheTasksAndNotifies() throws Exception {
		server = TestSupport.serverWithUser();
		Store.Task remote = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Read the meter"));

		push("{\"data\":{\"Message\":\"New task: Read the meter\",\"Module\":\"Task\"}}");
		// The fetch runs off the main thread; the activity it starts marks its end.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);

		assertTrue(remote.receivedBy.contains(EMAIL));
		// The one remote task is now stored locally.
		assertEquals(1, LocationDao.countActiveLocations());
		assertEquals(TaskSyncDialogActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Both kinds of push in these tests post under this id.
		Notification shown = shadowOf(notifications()).getNotification(93645);
		assertEquals("New task: Read the meter", shown.tickerText.toString());
		assertEquals(TaskListDashboard.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void otherPushesOnlyNotify() throws Exception {
		server = TestSupport.serverWithUser();
		Store.Task remote = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Read the meter"));
		String[][] pushes = { { "{\"data\":{\"Message\":\"Form updated\",\"Module\":\"Form\"}}", "Form updated" },
				{ "not a message", "" } };
		for (String[] push : pushes) {
			// Cleared first so the await waits for this push's notification rather than finding
			// the previous one.
			notifications().cancelAll();
			push(push[0]);
			await(() -> shadowOf(notifications()).getNotification(93645) != null);
			settle();
			assertEquals(push[1], shadowOf(notifications()).getNotification(93645).tickerText.toString());
		}
		// Neither push fetched tasks or started an activity.
		assertFalse(remote.receivedBy.contains(EMAIL));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Hands the message to the service as GCM does. */
	private void push(String message) {
		// Start command with no flags and start id 1, as the system delivers one message.
		Robolectric.buildService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("MESSAGE", message)).create().startCommand(0, 1);
	}
}
