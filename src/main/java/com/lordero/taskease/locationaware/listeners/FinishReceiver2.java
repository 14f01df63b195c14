/*
 * Broadcast receiver that finishes the held GetRouteDisplay2 screen on every broadcast it
 * receives; it reads neither the context nor the intent's action or extras.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver2 extends BroadcastReceiver {
	final GetRouteDisplay2 display;

	FinishReceiver2(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		display.finish();
	}
}
