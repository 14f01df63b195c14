package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

/**
 * ON CLICK, HANDS THE TASK LIST TO DOWNLOADDOCUMENTS, SHOWS A TOAST ONLY WHEN HASSYNCEDDONETASKS
 * RETURNS TRUE, THEN CLOSES THE DIALOG.
 */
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
	try {
		AppUtils.downloadDocuments(tasks);
	} catch(Exception exception) {
		/**
		 * IGNORE ANY EXCEPTION
		 */
	}
	// RUNS EVEN IF THE DOWNLOAD STEP THREW, SO THE DIALOG IS ALWAYS DISMISSED.
	final boolean tasksCommitted = taskStore.hasSyncedDoneTasks();
	if(tasksCommitted) {
		final String msg = "Completed Task Deleted.";
		Toast.makeText(host.settings.getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
	}
	dialog.dismiss();
}

}
