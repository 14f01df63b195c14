/*
 * Broadcast receiver that finishes the activity given at construction on every broadcast it
 * receives, without reading the intent.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActivityReceiver extends BroadcastReceiver {

	final GetRouteDisplay2Original activity;

	FinishActivityReceiver(GetRouteDisplay2Original activity) {
        this.activity=activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
