package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button for a location dialog passed in at construction.
 */
final class LocationDialogCancelListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;
	private final Dialog dialog;

	LocationDialogCancelListener(TaskListDashboard taskListDashboard, Dialog dialog)
	{
		this.dashboard = taskListDashboard;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		// All four option buttons are enabled again before the dialog closes.
		dashboard.firstOptionButton.setEnabled(true);
		dashboard.secondOptionButton.setEnabled(true);
		dashboard.thirdOptionButton.setEnabled(true);
		dashboard.fourthOptionButton.setEnabled(true);
		dialog.dismiss();
	}
}
