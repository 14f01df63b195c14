package com.lordero.taskease;

import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.TaskServer;

/**
 * What the tests share: the app's database, preferences and signed-in user, the replacement server,
 * and waiting for the app's background work and its answers on the main looper.
 */
public final class TestSupport {

	/** The user the device signs in as, and the password as the login page keeps it (MD5 of "secret"). */
	public static final String EMAIL = "field@taskease.example";
	public static final String PASSWORD = "5ebe2294ecd0e0f08eab7690d2a6ee69";

	private TestSupport() {
	}

	/** The app's preferences file. */
	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
	}

	/** As the dashboard does on start: the database helper, then the copy of the bundled database. */
	public static void openDatabase() {
		new LocationDatabase(RuntimeEnvironment.getApplication());
		LocationDatabase.createDatabaseIfMissing();
	}

	/** Stores a row as the sync stores the server's data. */
	public static void insertRow(String table, ContentValues row) {
		LocationDatabase.openDatabase();
		LocationDatabase.insertRow(table, row);
		LocationDatabase.closeDatabase();
	}

	/** What a login keeps on the device: the user's email and password, the device's IMEI and the credentials the sync sends. */
	public static void saveCredentials() throws JSONException {
		prefs().edit().putString("User EmailId", EMAIL).putString("User Password", PASSWORD)
				.putString("Device Imei", "356938035643809").putString(Constants.loginCredentialJsonKey,
						new JSONObject().put("eMail", EMAIL).put("password", PASSWORD).toString()).commit();
	}

	/** The replacement server, started, holding the user whose email and password the device keeps. */
	public static TaskServer serverWithUser() throws IOException {
		prefs().edit().putString("User EmailId", EMAIL).putString("User Password", PASSWORD).commit();
		TaskServer server = new TaskServer().start();
		server.store.addUser(EMAIL, PASSWORD);
		return server;
	}

	/** A day from today as the app shows and stores it, dd-MM-yyyy. */
	public static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
	}

	/** A task of type 3 as ToDoEntry fills it: dates dd-MM-yyyy ("0" for none), its title in reference. */
	public static TaskRecord task(String title, String date) {
		TaskRecord t = new TaskRecord();
		t.reference = title;
		t.description = title + " visit";
		t.title = "1 main street";
		t.latitude = 12.5;
		t.longitude = 77.25;
		t.category = date;
		t.priority = "23:59";
		t.assignee = "0";
		t.dueDate = "0";
		t.code = "0";
		t.notesDate = "0";
		t.completedDate = "0";
		t.taskTypeId = 3;
		t.backendDbId = "0";
		t.source = "M";
		t.createdDate = day(0) + " 09:00";
		return t;
	}

	/** Tells the device where it is, as a GPS fix would. */
	public static void locate(double lat, double lng) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		Shadows.shadowOf(manager).simulateLocation(fix);
	}

	/** Runs the main looper until done says so; the app's AsyncTasks work on real threads. */
	public static void await(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("no answer in time", System.currentTimeMillis() < deadline);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** Lets the app's queued AsyncTasks, and what they hand back to the main looper, run out. */
	public static void settle() throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			assertTrue("still busy", System.currentTimeMillis() < deadline);
			FutureTask<Void> mark = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(mark);
			mark.get(30, TimeUnit.SECONDS);
			if (Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Runs the AsyncTasks held in the executor and what they hand back to the main looper, in turn, until
	 * none is left: the app's background work and its answers never meet on its one database handle.
	 */
	public static void runOut(PausedExecutorService held) {
		do {
			ShadowLooper.idleMainLooper();
		} while (held.runAll() > 0);
	}

	/** Gives the device a network again and tells the manifest's receivers, as the system does. */
	public static void reconnect(Context context) throws Exception {
		Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		deliver(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Hands a broadcast to the receivers that the manifest names for it, as the system does. */
	public static void deliver(Context context, Intent intent) throws Exception {
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertTrue("no receiver in the manifest", !receivers.isEmpty());
		for (ResolveInfo receiver : receivers) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
		}
	}
}
