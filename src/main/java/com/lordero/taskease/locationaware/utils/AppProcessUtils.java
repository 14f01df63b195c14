package com.lordero.taskease.locationaware.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Surface;

import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.locationaware.constants.Constants;

/**
 * A helper class to manage process information and tasks. Performs sync id process.
 * 
 */
public final class AppProcessUtils
{
	// Activity manager to get information about currently running activities
	private static ActivityManager activityManager;

	// local form item store
	static FormItemDao taskStore;
	// form task store
	static FormTaskReferenceDao taskRecord;
	// Task mapper to map between front end and back end identifiers
	static LocationDao taskMapper;

	/**
	 * Starts syncing of task ids and back end identifier
	 * @param context
	 */
	public static void startSyncTask(Context context)
	{
		// Run the sync in the background
		new SyncTaskIdsTask(context).execute(new String[] { "DoProcess" });
	}

	/**
	 * Restarts the app if it is not running
	 * @param context
	 * @param logger
	 */
	public static void restartIfStopped(Context context, FileLogger logger)
	{
		// Restarts only when AppUtils reports the app is not running.
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// When the variable below is false the app is not running
		// and needs to be restarted
		boolean isAppRunning = AppUtils
				.isAppRunning(activityManager);
		if (!isAppRunning)
		{
			// The same package name is used to stop and to relaunch the app.
			activityManager.restartPackage("com.lordero.taskease.locationaware.e");

			// Create intent to relaunch the main activity
			Intent i = context.getPackageManager()
					.getLaunchIntentForPackage("com.lordero.taskease.locationaware.e");
			// NEW_TASK is required to start an activity from a non-activity context.
			// getLaunchIntentForPackage returns null for a package with no launcher activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
			if (logger != null)
				logger.logMessage("PROCESS RESTARTED");

			// Records that a restart happened.
			PreferenceStore.putBoolean(context, Constants.monitorFlagKey, true);
		}
	}

	/**
	 * Restarts the app on demand
	 */
	public static void restartApp(Context context)
	{
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.restartPackage("com.lordero.taskease.locationaware.e");

		// Create intent to relaunch the main activity
		Intent i = context.getPackageManager().getLaunchIntentForPackage("com.lordero.taskease.locationaware.e");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	
	/**
	 * Panel height in pixels. At 90° it is a quarter of the width (800 gives 200), at 180° it is
	 * 130, and any other rotation gives 150.
	 */
	public static int getPanelHeight(Display display)
	{
		int h   = 150;
		int org = display.getOrientation();
		
		switch(org)
		{
			case Surface.ROTATION_90:
				int screenWidth         = display.getWidth();
				
				return(screenWidth / 4);
				
			case Surface.ROTATION_180:
				h = 130;
				break;
		}
		
		return(h);
	}
}
