package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.StartServiceTask;

/**
 * Woken by the dashboard's repeating alarm (every five minutes): starts the time based location
 * service again when it is not running.
 */
public class AlarmReciverForService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!AppUtils.isServiceRunning(context, Constants.todoServiceClassName)) {
			new StartServiceTask().execute(new Context[] { context });
		}
	}
}
