package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Same steps as LocationDialogCancelListener, but closes the dashboard's locationDialog instead of
 * a dialog passed in.
 */
final class DialogButtonsEnableListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	DialogButtonsEnableListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		dashboard.firstOptionButton.setEnabled(true);
		dashboard.secondOptionButton.setEnabled(true);
		dashboard.thirdOptionButton.setEnabled(true);
		dashboard.fourthOptionButton.setEnabled(true);
		dashboard.locationDialog.dismiss();
	}
}
