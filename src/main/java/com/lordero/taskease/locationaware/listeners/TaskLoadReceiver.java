/*
 * Listens for the load-finished broadcast, takes its "ReferenceID" extra as the activity's current
 * reference and asks the activity to fetch that reference's documents.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class TaskLoadReceiver extends BroadcastReceiver
{
	 final DocumentListAcitivty activity;

	TaskLoadReceiver(DocumentListAcitivty listActivity) {
		activity = listActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.lordero.taskease.locationaware.e.ACTION_LOAD_FINISH")) {
			// The broadcast must carry an extras bundle. If ReferenceID is missing, null is
			// stored, and the log shows the text "null".
			String referenceId = intent.getExtras().getString("ReferenceID");
			Log.d("TASK_ID", String.valueOf(referenceId));
			activity.referenceId = referenceId;
			activity.fetchDocuments();
		}
	}
}
