package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ToDoEntryCloseReceiver extends BroadcastReceiver {

	 final ToDoEntry entry;

	ToDoEntryCloseReceiver(ToDoEntry context) {
		 entry = context;
	}
	
	/**
	 * Any delivered broadcast finishes the entry; the intent is never inspected.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		entry.finish();
	}
}
