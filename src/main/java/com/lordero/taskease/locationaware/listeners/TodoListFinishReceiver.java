/*
 * Broadcast receiver that finishes the to-do list activity on any broadcast it receives, ignoring
 * the intent's action and extras.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TodoListFinishReceiver
		extends BroadcastReceiver {
	final TestToDoList activity;

	TodoListFinishReceiver(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.activity.finish();
	}
}
