/*
 * Refreshes the time-based service on each broadcast it receives. It logs, asks the service to
 * register network receivers while none is set, reloads preferences and time sensors, and runs the
 * automatic start and end handling. It updates preferences only once a location is known, then
 * calls AppProcessUtils.restartIfStopped with the service and its logger.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordero.taskease.locationaware.utils.AppProcessUtils;

final class TimeServiceReceiver extends BroadcastReceiver {
	final TodoServiceBasedOnTime service;

	TimeServiceReceiver(TodoServiceBasedOnTime todoservicebasedontime) {
		super();
		service = todoservicebasedontime;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.logger.logMessage("SR");
		if( service.networkReceiver == null){
			service.registerNetworkReceivers();
		}
		service.initPreferences();
		service.initTimeSensors(context);
		service.handleAutoStartEnd(context);
		if( service.lastLocation != null)
		service.updatePreference();
		AppProcessUtils.restartIfStopped(service, service.logger);
	}
}
