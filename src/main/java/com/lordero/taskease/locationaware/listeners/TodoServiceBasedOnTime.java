package com.lordero.taskease.locationaware.listeners;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.lordero.taskease.data.model.DocumentItem;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.listeners.Receivers.InternetConnectionReceiver;
import com.lordero.taskease.locationaware.ui.Dialog.UploadDocumentDialog;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.io.File;

/**
 * The time based service, started by the action Constants.todoServiceClassName while the user
 * works (service time): it follows the device location and hands each better fix to the lists,
 * starts and ends service time by itself from the user's start and end times, keeps the task sync
 * running when the network comes back, and sends documents shared into the app to the server.
 */
public class TodoServiceBasedOnTime extends Service implements LocationCallback {

	FileLogger logger;
	BroadcastReceiver networkReceiver;
	Location lastLocation;

	private SharedPreferences preferences;
	private BroadcastReceiver timeReceiver;
	private BroadcastReceiver toggleReceiver;
	private LocationManager locationManager;
	private CustomLocationListener locationListener;
	private String serviceStartTime, serviceEndTime;

	@Override
	public void onCreate() {
		super.onCreate();
		logger = FileLogger.getInstance();
		initPreferences();
		initTimeSensors(this);
		registerNetworkReceivers();
		// ACTION_TIME_TICK comes once a minute to receivers registered in code.
		timeReceiver = new TimeServiceReceiver(this);
		registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		toggleReceiver = new ToggleSettingReceiver(this, preferences);
		registerReceiver(toggleReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		startLocationUpdates();
		preferences.edit().putBoolean("Service Status", true).commit();
		logger.logMessage("TodoServiceBasedOnTime - onCreate() - service started");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(timeReceiver);
		unregisterReceiver(toggleReceiver);
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		preferences.edit().putBoolean("Service Status", false).commit();
		logger.logMessage("TodoServiceBasedOnTime - onDestroy() - service stopped");
	}

	/**
	 * Syncs the tasks each time a network becomes available.
	 */
	final void registerNetworkReceivers() {
		networkReceiver = new InternetConnectionReceiver();
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	final void initPreferences() {
		preferences = getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE);
	}

	/**
	 * Reads the user's service start and end times, as the server last sent them.
	 */
	final void initTimeSensors(Context context) {
		serviceStartTime = PreferenceStore.getString2(context, Constants.serviceStartTimeKey);
		serviceEndTime = PreferenceStore.getString2(context, Constants.serviceEndTimeKey);
	}

	/**
	 * With automatic service on ("Service_Auto_Enabled" 1), service time starts when the service
	 * hours begin and ends, once a day, when they are over. The dashboard hears of each change
	 * through its load finish broadcast.
	 */
	final void handleAutoStartEnd(Context context) {
		if (preferences.getInt("Service_Auto_Enabled", 2) != 1) {
			return;
		}
		boolean inServiceTime = AppUtils.isWithinServiceHours(context);
		boolean started = preferences.getBoolean(Constants.notesStartedStatusKey, false);
		SharedPreferences.Editor editor = preferences.edit();
		if (inServiceTime && !started) {
			editor.putBoolean(Constants.notesStartedStatusKey, true);
			editor.putBoolean("Service", true);
			editor.putBoolean("Auto_Service_Switch", true);
			editor.putBoolean(Constants.oneTimeAutoEndFlagKey, false);
			editor.putString(Constants.dateChangeKey, AppUtils.getTodayDate());
			editor.commit();
			logger.logMessage("Auto Start " + serviceStartTime);
			sendStatus(context, "START");
		} else if (!inServiceTime && started && !preferences.getBoolean(Constants.oneTimeAutoEndFlagKey, false)) {
			editor.putBoolean(Constants.notesStartedStatusKey, false);
			editor.putBoolean("Service", false);
			editor.putBoolean("Auto_Service_Switch", false);
			editor.putBoolean(Constants.oneTimeAutoEndFlagKey, true);
			editor.commit();
			logger.logMessage("Auto End " + serviceEndTime);
			sendStatus(context, "END");
		}
	}

	private void sendStatus(Context context, String status) {
		Intent statusIntent = new Intent("com.example.app.locationaware.e.ACTION_LOAD_FINISH");
		statusIntent.putExtra("status", status);
		context.sendBroadcast(statusIntent);
	}

	/**
	 * Makes the last fix the current location the screens read, and asks the notifications list
	 * to work out the nearby tasks again.
	 */
	final void updatePreference() {
		Constants.currentLatitude = String.valueOf(lastLocation.getLatitude());
		Constants.currentLongitude = String.valueOf(lastLocation.getLongitude());
		sendBroadcast(new Intent("com.lordero.taskease.locationaware.e.ACTION_TASK_UPDATE"));
	}

	private void startLocationUpdates() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new CustomLocationListener(this);
		long minimumMinutes = Long.parseLong(preferences.getString("Minimum Time", Constants.defaultMinimumTime));
		for (String provider : locationManager.getAllProviders()) {
			try {
				locationManager.requestLocationUpdates(provider, minimumMinutes * 60 * 1000, 0, locationListener);
				Location known = locationManager.getLastKnownLocation(provider);
				if (known != null && AppUtils.isBetterLocation(known, lastLocation)) {
					lastLocation = known;
				}
			} catch (Exception e) {
				Log.d("TodoServiceBasedOnTime", "No updates from " + provider + ": " + e);
			}
		}
	}

	@Override
	public final void onLocationUpdated(Location location) {
		if (location != null && AppUtils.isBetterLocation(location, lastLocation)) {
			lastLocation = location;
			updatePreference();
		}
	}

	/** Gives a service made with new (the task sync's document upload) the user's preferences. */
	public final void setContext(Context context) {
		preferences = context.getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE);
	}

	/**
	 * Sends a document of the download folder to the server, under its reference, with the
	 * user's login.
	 */
	public final void uploadDocument(DocumentItem document) throws Exception {
		UploadDocumentDialog.postDocument(preferences, String.valueOf(document.referenceId),
				document.referenceType, document.description, document.remarks,
				new File(Constants.downloadDirectory, document.documentName));
	}
}
