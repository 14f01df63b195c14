/*
 * Checks the dashboard's network work under Robolectric against a local TaskServer. Opening the
 * dashboard syncs tasks, starts the task sync service and schedules an alarm. The sync menu
 * fetches tasks and a swipe fetches configuration, a version announced by the server raises an
 * update notice, and starting the trip reports a location and sends logs the server requested.
 * logIn opens the database, saves the test credentials and marks the user logged in before each
 * test. Work on other threads is awaited or settled before results are read from the server's
 * Store or the database.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.EMAIL;
import static com.lordero.taskease.TestSupport.await;
import static com.lordero.taskease.TestSupport.deliver;
import static com.lordero.taskease.TestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.autoupdate.AutoUpdateConfirmation;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.McRequestDao;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import server.Store;
import server.TaskServer;

/** The dashboard's part in the sync: tasks on opening and from the sync menu, configuration on a swipe, the services it starts, an update. */
@RunWith(RobolectricTestRunner.class)
public class TaskListDashboardSyncTest {

	private Application app;
	/**
	 * Each test starts its own server; the field stays null when none was started, which
	 * stopServer allows for.
	 */
	private TaskServer server;

	@Before
	public void logIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.openDatabase();
		TestSupport.saveCredentials();
		TestSupport.prefs().edit().putBoolean("Login Status", true).commit();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void syncsTasksOnOpeningFromTheMenuAndConfigurationOnASwipe() throws Exception {
		server = TestSupport.serverWithUser();
		Store.Task first = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Read the meter"));
		final TaskListDashboard dashboard = Robolectric.buildActivity(TaskListDashboard.class).setup().get();
		// Opening the dashboard is enough to sync: the server must have handed the task over, and
		// the database must hold it as one active location.
		await(() -> first.receivedBy.contains(EMAIL));
		await(() -> LocationDao.countActiveLocations() == 1);

		// The task sync service, by its action, as the manifest names it.
		Intent service = shadowOf(app).getNextStartedService();
		// resolveService maps the started intent to a service class through the manifest, so this
		// fails if the manifest stops declaring the action.
		assertEquals(TaskSyncService.class.getName(),
				app.getPackageManager().resolveService(service, 0).serviceInfo.name);
		// The alarm, every five minutes, that starts the time based service again when it has stopped.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
		// The saved intent of the alarm's PendingIntent is delivered to the app directly, standing
		// in for the alarm firing.
		Intent ping = shadowOf(alarm.operation).getSavedIntent();
		deliver(app, ping);
		// peek leaves the intent queued, so the assertion below can still take it with
		// getNextStartedService.
		await(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(TodoServiceBasedOnTime.class.getName(),
				app.getPackageManager().resolveService(shadowOf(app).getNextStartedService(), 0).serviceInfo.name);

		// The second task is added after the opening sync, so only the menu's sync can bring it,
		// raising the active count from 1 to 2.
		Store.Task second = server.store.addTask(EMAIL, new JSONObject().put("taskDescription", "Check the pump"));
		shadowOf(dashboard).clickMenuItem(R.id.sync);
		await(() -> second.receivedBy.contains(EMAIL));
		await(() -> LocationDao.countActiveLocations() == 2);
		// The dashboard's counts follow the sync.
		await(() -> "2".equals(((TextView) dashboard.findViewById(R.id.allTasksCount)).getText().toString()));

		// Task type 2 is added only now, so nothing but the swipe's configuration sync can make
		// hasTaskType(2) true.
		server.store.addConfig("tasktype", new JSONObject().put("TaskTypeID", 2).put("TypeName", "Meter")
				.put("ReturnFormName", "").put("JobTypeID", "1").put("LastUpdatedValue", "4")
				.put("SpecialColumnName", "UnKnown").put("TaskDescription", "1").put("DueDetails", "1")
				.put("RemindDetails", "1").put("LocationDetails", "1"));
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) dashboard.findViewById(R.id.swipe_container);
		// The refreshing state is set as a real swipe would set it; the dashboard clears it when
		// the refresh ends, which is the wait condition below.
		swipe.setRefreshing(true);
		dashboard.onRefresh();
		await(() -> !swipe.isRefreshing());
		assertTrue(TaskCountQueries.hasTaskType(2));
	}

	@Test
	public void offersTheServersUpdateAndOnOkDownloadsItForInstall() throws Exception {
		server = TestSupport.serverWithUser();
		// The server announces version 2, and the confirmation text below must carry that number.
		server.store.latestVersion = 2;
		// Kept for the process: as a fresh start of the app sets it.
		D2SAsyncTasks.apkFilePath = Environment.getExternalStorageDirectory() + "/FieldDeskUpdate/FieldDeskRevamp.apk";
		Robolectric.buildActivity(TaskListDashboard.class).setup();
		ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The notification is posted once the background version check returns, so it is awaited.
		await(() -> notices.getNotification(Constants.updateNotificationId) != null);
		Notification offer = notices.getNotification(Constants.updateNotificationId);
		assertEquals("Update Available", offer.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// The confirmation is built from the notification's content intent, just as tapping the
		// notice would start it.
		AutoUpdateConfirmation confirm = Robolectric.buildActivity(AutoUpdateConfirmation.class,
				shadowOf(offer.contentIntent).getSavedIntent()).setup().get();
		assertEquals("FieldDesk Pro 2 is available.", ((TextView) confirm.findViewById(R.id.infoTxt)).getText().toString());
		confirm.findViewById(R.id.updateYesBtn).performClick();
		// Yes starts the download, and the screen finishes only when the install intent is ready.
		await(() -> confirm.isFinishing());
		Intent install = shadowOf(confirm).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file behind the install URI must match, byte for byte, the stub package the local
		// server serves.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/FieldDeskRevamp.apk")), Files.readAllBytes(Paths.get(install.getData().getPath())));
		// Offered again before it is installed: the second download runs on the same worker thread.
		AutoUpdateConfirmation again = Robolectric.buildActivity(AutoUpdateConfirmation.class,
				shadowOf(offer.contentIntent).getSavedIntent()).setup().get();
		again.findViewById(R.id.updateYesBtn).performClick();
		await(() -> again.isFinishing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(again).getNextStartedActivity().getAction());
	}

	@Test
	public void startingTheTripStartsTheServiceAndSendsThePendingLogs() throws Exception {
		server = TestSupport.serverWithUser();
		// The server's service setting of 0 must reach the preferences, where the default of 2
		// would show that nothing was written.
		server.store.user(EMAIL).serviceEnabler = 0;
		// The server asks for today's log, which the app keeps, and for one of a day without a log.
		Store.McRequest today = server.store.addMcRequest(EMAIL, "LogFile", AppUtils.getCurrentDate());
		Store.McRequest none = server.store.addMcRequest(EMAIL, "LogFile", "01-01-2001");
		final TaskListDashboard dashboard = Robolectric.buildActivity(TaskListDashboard.class).setup().get();
		// The dashboard's sync runs out first: its answers write to the log that is sent below.
		settle();
		// Both log requests must be stored on the device before the trip starts, or the sending
		// below would have nothing to act on.
		assertTrue(McRequestDao.existsByReqId(none.id) && McRequestDao.existsByReqId(today.id));
		assertEquals(0, PreferenceStore.getInt2(app, "Service_Auto_Enabled", 2));
		// Clearing the started services ensures the next one seen is the one the trip start
		// causes.
		shadowOf(app).clearStartedServices();
		Location here = new Location("gps");
		here.setLatitude(51.5031);
		here.setLongitude(-0.1132);
		here.setTime(System.currentTimeMillis());
		// A GPS fix is given so the start has a location to report, whose notes the server records
		// as "Start".
		dashboard.onLocationUpdated(here);

		dashboard.findViewById(R.id.notesStartButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
		// The server's answer to the start starts the log's upload, then writes one more line to that log.
		// The upload takes the file's length first, so that line would cut its end off: the worker that
		// sends it waits until the line is written.
		CountDownLatch holding = new CountDownLatch(1);
		CountDownLatch written = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			holding.countDown();
			try {
				written.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		assertTrue(holding.await(30, TimeUnit.SECONDS));
		await(() -> shadowOf(app).peekNextStartedService() != null);
		written.countDown();
		assertEquals("Start", server.store.user(EMAIL).locations.get(0).getString("notes"));
		assertEquals(TodoServiceBasedOnTime.class.getName(),
				app.getPackageManager().resolveService(shadowOf(app).getNextStartedService(), 0).serviceInfo.name);
		assertTrue(TestSupport.prefs().getBoolean(Constants.notesStartedStatusKey, false));

		// Today's request is uploaded once, under its id. The request for a day without a log is
		// only marked synched on the server, with no upload, and both leave the device table.
		await(() -> !McRequestDao.existsByReqId(today.id) && !McRequestDao.existsByReqId(none.id));
		assertEquals(1, server.store.uploads.size());
		assertEquals(String.valueOf(today.id), server.store.uploads.get(0).reference);
		assertTrue(none.synched);
	}

	@Test
	public void pendingLogsStayWhileTheServerRefusesThem() throws Exception {
		// This server has no user, so every log request is refused.
		server = new TaskServer().start();
		// A line is logged first so that today's log file exists to be sent.
		FileLogger.getInstance().logMessage("today's log");
		for (String[] request : new String[][] { { "9101", AppUtils.getCurrentDate() }, { "9102", "01-01-2001" } }) {
			ContentValues row = new ContentValues();
			row.put("ReqId", request[0]);
			row.put("Key", "LogFile");
			row.put("Value", request[1]);
			row.put("Others", "");
			// The rows are written straight into the table, bypassing the sync that would normally
			// store them.
			TestSupport.insertRow("McRequestTbl", row);
		}
		// The server knows no such user: each request is tried once, and kept for the next start.
		AppUtils.uploadPendingLog(app);
		settle();
		assertTrue(McRequestDao.existsByReqId(9101) && McRequestDao.existsByReqId(9102));
		assertTrue(server.store.uploads.isEmpty());
	}
}
