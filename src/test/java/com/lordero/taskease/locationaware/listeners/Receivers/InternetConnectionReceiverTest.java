/*
 * Delivers connectivity broadcasts to the app and checks what the receiver does against a local
 * server. With saved credentials and a network, the user's server tasks are fetched into the local
 * database, one batch of receipts goes back, and TaskSyncDialogActivity is started. That dialog's
 * text, notification and preference reset are then checked. Receipts and document deletes kept
 * offline in ResendTable are sent on reconnect. Blank credentials, or a broadcast without
 * connectivity, fetch nothing. logIn resets the static counters, opens the database and saves
 * credentials, and is also called midway through a test.
 */
package com.lordero.taskease.locationaware.listeners.Receivers;

import static com.lordero.taskease.TestSupport.EMAIL;
import static com.lordero.taskease.TestSupport.await;
import static com.lordero.taskease.TestSupport.deliver;
import static com.lordero.taskease.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.listeners.TaskSyncDialogActivity;
import com.lordero.taskease.locationaware.utils.NotesLocationUpdater;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import server.Store;
import server.TaskServer;

/** A regained network: the tasks the server holds for the user come down, and the sync dialog tells of them. */
@RunWith(RobolectricTestRunner.class)
public class InternetConnectionReceiverTest {

	/**
	 * The application receives the broadcasts and records the activities the receiver starts.
	 */
	private Application app;
	private TaskServer server;

	@Before
	public void logIn() throws Exception {
		// A new process: no tasks counted since the dialog was last closed.
		Constants.counterS = Constants.counterT = Constants.counterR = 0;
		app = RuntimeEnvironment.getApplication();
		TestSupport.openDatabase();
		// The receiver fetches only while these saved credentials are present.
		TestSupport.saveCredentials();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void regainedNetworkFetchesTasksAndOpensTheSyncDialog() throws Exception {
		server = TestSupport.serverWithUser();
		Store.Task remote = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Read the meter"));
		server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Check the pump"));

		deliver(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The fetch runs in the background, so the test waits until an activity has been started.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);

		// receivedBy records that the server handed this task to the user.
		assertTrue(remote.receivedBy.contains(EMAIL));
		assertEquals(2, LocationDao.countActiveLocations());
		// Receipts for the tasks received go up.
		await(() -> server.store.receipts.size() == 1);
		assertEquals(2, server.store.receipts.get(0).getJSONArray("receipts").length());
		assertEquals("TaskSync", server.store.receipts.get(0).getJSONArray("receipts").getJSONObject(0).getString("message"));

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TaskSyncDialogActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra(Constants.taskSyncDialogFlagKey, false));
		// The device's alarm sound, which the dialog plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		TaskSyncDialogActivity dialog = Robolectric.buildActivity(TaskSyncDialogActivity.class, started).setup().get();
		// The count of two matches the two tasks fetched.
		assertEquals("Tasks synced successfully\n\n[2 tasks synced]\n\n",
				((TextView) dialog.findViewById(R.id.infoTxt)).getText().toString());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is up while the dialog shows, and submitting cancels it.
		assertNotNull(shadowOf(notifications).getNotification(110022));
		dialog.findViewById(R.id.submitBtn).performClick();
		assertTrue(dialog.isFinishing());
		assertNull(shadowOf(notifications).getNotification(110022));
		assertFalse(PreferenceStore.getBoolean2(app, Constants.alarmFlagKey, true));
		// Submitting also clears the alarm flag and sets the inserted-task count back to 0.
		assertEquals(0, PreferenceStore.getInt2(app, "task_inserted_count", -1));
	}

	@Test
	public void regainedNetworkSendsTheKeptReceiptsAndDocumentDeletes() throws Exception {
		server = TestSupport.serverWithUser();
		Store.Document manual = server.store.addDocument("manual.pdf", new byte[] { 1 }, "41", "T");
		// Kept while offline: the receipt that a task was read, and a document deleted on the device.
		NotesLocationUpdater receipt = new NotesLocationUpdater(app);
		// Kept as a row of type "TS", as the later check of that type shows.
		receipt.addRequest("41", "TaskRead", "TS");
		receipt.saveNote();
		Tag deleted = new Tag();
		deleted.name = "D";
		// A row of type "D" whose color field holds the server document id.
		deleted.color = String.valueOf(manual.id);
		ResendTable.insertResend(deleted);

		// The requests and the answers that delete the rows take turns on the app's one database handle.
		PausedExecutorService requests = new PausedExecutorService();
		// AsyncTasks now queue on the paused executor and run only when TestSupport.runOut is
		// given it.
		ShadowPausedAsyncTask.overrideExecutor(requests);
		deliver(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.runOut(requests);
		// The kept receipt goes up and the document is deleted, and both kept rows are then
		// removed.
		assertEquals(1, server.store.receipts.size());
		assertTrue(manual.deleted);
		assertTrue(ResendTable.getTopResendByType("TS").isEmpty());
		assertTrue(ResendTable.getTopResendByType("D").isEmpty());
		JSONObject sent = server.store.receipts.get(0).getJSONArray("receipts").getJSONObject(0);
		assertEquals("41", sent.getString("id"));
		assertEquals("TaskRead", sent.getString("message"));
	}

	@Test
	public void fetchesNothingWithoutALoginOrANetwork() throws Exception {
		server = TestSupport.serverWithUser();
		Store.Task remote = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Read the meter"));

		// Blank credentials make the broadcast fetch nothing.
		PreferenceStore.putString(app, Constants.loginCredentialJsonKey, "");
		deliver(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		assertFalse(remote.receivedBy.contains(EMAIL));

		// Restores the credentials, so the next case fails only for lack of a network.
		logIn();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both Wi-Fi and mobile are reported disconnected.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		// The broadcast itself also says there is no connectivity.
		deliver(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		settle();
		assertFalse(remote.receivedBy.contains(EMAIL));
		// No task is stored and no sync dialog is started.
		assertEquals(0, LocationDao.countActiveLocations());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
