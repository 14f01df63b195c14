/*
 * Click handler that passes the task list to AppUtils.downloadDocuments, shows a Completed Task
 * Deleted toast when that call returns and the store reports synced done tasks, and then closes
 * the dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

final class DeleteCompletedTaskListener implements View.OnClickListener {
	final DeleteCompletedTasksClickListener host;
	private final ArrayList tasks;
	private final LocationDao taskStore;
	private final Dialog dialog;

DeleteCompletedTaskListener(DeleteCompletedTasksClickListener host, ArrayList tasks, LocationDao taskStore, Dialog dialog) {
	this.host = host;
	this.tasks = tasks;
	this.taskStore = taskStore;
	this.dialog = dialog;
}

@Override
public final void onClick(View v) {
	// Stays false if downloadDocuments throws, and then the && below skips the store check
	// entirely.
	boolean downloaded = false;
	try {
		AppUtils.downloadDocuments(tasks);
		downloaded = true;
	} catch(Exception exception) {
		/**
		 * ON ANY EXCEPTION, NO SUCCESS MESSAGE IS SHOWN
		 */
	}
	// THE SUCCESS MESSAGE NEEDS THE DOWNLOAD STEP TO HAVE COMPLETED; THE DIALOG IS ALWAYS DISMISSED.
	final boolean tasksCommitted = downloaded && taskStore.hasSyncedDoneTasks();
	if(tasksCommitted) {
		final String msg = "Completed Task Deleted.";
		// The context comes from the host's settings activity.
		Toast.makeText(host.settings.getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
	}
	// Runs on every path, because any download exception is caught above.
	dialog.dismiss();
}

}
