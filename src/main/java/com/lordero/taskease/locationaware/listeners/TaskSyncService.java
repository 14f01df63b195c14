/*
 * Runs a sticky background service that listens for connectivity changes and, on each connect,
 * passes location ids not yet synced to GeocodeTask4. initReceiver registers the
 * ConnectivityReceiver once and sets TaskSyncServiceFlag to true in the shared preferences.
 * onDestroy unregisters the receiver and sets the flag to false.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.locationaware.listeners.Receivers.ConnectivityReceiver;
import com.lordero.taskease.locationaware.listeners.Receivers.ConnectivityCallback;

import java.util.ArrayList;

public class TaskSyncService extends Service implements ConnectivityCallback {

	private ConnectivityReceiver connectivityReceiver;
	private LocationDao syncManager;
	ArrayList pendingTasks;

	public TaskSyncService() {
		super();
		pendingTasks = new ArrayList();
	}

	public void onCreate() {// called only once
		super.onCreate();
		initReceiver();
	}

	/**
	 * This override does not call super, so onStart is not reached from here; START_STICKY asks
	 * the system to recreate the service after it is killed.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		initReceiver();
		return Service.START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		initReceiver();
	}

	private void initReceiver() {
		// The null check makes repeated starts reuse one receiver, while the preference flag is
		// rewritten as true on every call.
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(
					getApplicationContext(), this);
			connectivityReceiver.setListener(this);
			connectivityReceiver.register(this);
		}
		// shared preferences
		SharedPreferences serviceStatus = this.getSharedPreferences(
				"TODOLAPreferenceFile", MODE_PRIVATE);
		SharedPreferences.Editor serviceStatusEditor;
		serviceStatusEditor = serviceStatus.edit();
		serviceStatusEditor.putBoolean("TaskSyncServiceFlag", true);
		serviceStatusEditor.commit();

	}

	public void onDestroy() {// To provide clean up functionalities
		super.onDestroy();

		// The receiver is set here because onCreate always calls initReceiver, which creates it.
		connectivityReceiver.unregister(this);

		SharedPreferences serviceStatus = this.getSharedPreferences(
				"TODOLAPreferenceFile", MODE_PRIVATE);

		SharedPreferences.Editor serviceStatusEditor;
		serviceStatusEditor = serviceStatus.edit();
		serviceStatusEditor.putBoolean("TaskSyncServiceFlag", false);
		serviceStatusEditor.commit();
	}

	public IBinder onBind(Intent intent) {// For Android bounded services
		// Returning null means the service cannot be bound.
		return null;
	}

	@Override
	public void onConnected() {

		syncManager = new LocationDao(
				this.getApplicationContext());
		pendingTasks = syncManager.getLocIdsNotSynced();

		// An empty result starts no task.
		if (pendingTasks.size() != 0) {
			new GeocodeTask4(this, (byte)0).execute(pendingTasks);

		}

		Log.d("TaskSync", "Network Available");
	}

	@Override
	public void onDisconnected() {
		Log.d("TaskSync", "Network Unavailable");

	}

}
