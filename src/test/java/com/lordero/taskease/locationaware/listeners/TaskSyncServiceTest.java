package com.lordero.taskease.locationaware.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.TaskServer;

/** The task sync service: with a network, tasks saved with an address only get their place from the geocoder. */
@RunWith(RobolectricTestRunner.class)
public class TaskSyncServiceTest {

	private Application app;
	private TaskServer server;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.openDatabase();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void placesTasksNowAndWhenTheNetworkComesBack() throws Exception {
		server = new TaskServer().start();
		long museum = LocationDao.insertTask(task("British Museum"));
		Intent intent = new Intent(Constants.taskSyncServiceClassName).setPackage(app.getPackageName());
		assertEquals(TaskSyncService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		// The service's lookups and its own start share the app's one database handle, so they are
		// held until the service has started, then run out before the test reads.
		PausedExecutorService lookups = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(lookups);
		ServiceController<TaskSyncService> service = Robolectric.buildService(TaskSyncService.class, intent).create()
				.startCommand(0, 1);
		assertTrue(app.getSharedPreferences("TODOLAPreferenceFile", 0).getBoolean("TaskSyncServiceFlag", false));
		TestSupport.runOut(lookups);
		TaskRecord placed = LocationDao.loadLocAware(museum);
		assertEquals(1, placed.gCalSyncFlag);
		assertEquals("Great Russell St, London WC1B 3DG, UK", placed.title);
		assertEquals(51.5194, placed.latitude, 1e-4);
		assertEquals(-0.12698, placed.longitude, 1e-4);

		// Lost: a task saved meanwhile waits; back: it is placed (the service hands its results to the
		// task ids of its latest list).
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		ShadowLooper.idleMainLooper();
		long tower = LocationDao.insertTask(task("Tower of London"));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.runOut(lookups);
		assertEquals(1, LocationDao.loadLocAware(tower).gCalSyncFlag);
		assertEquals("London EC3N 4AB, UK", LocationDao.loadLocAware(tower).title);
		service.destroy();
	}

	private static TaskRecord task(String address) {
		TaskRecord task = new TaskRecord();
		task.description = "Visit";
		task.title = address;
		task.category = "0";
		task.assignee = "0";
		task.code = "0";
		task.notesDate = "0";
		task.completedDate = "0";
		task.backendDbId = "0";
		return task;
	}
}
