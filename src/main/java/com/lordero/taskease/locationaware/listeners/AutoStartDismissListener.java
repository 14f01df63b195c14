/*
 * Button handler that closes the dashboard's autoStartDialog, which must already exist when the
 * button is pressed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AutoStartDismissListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	AutoStartDismissListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		dashboard.autoStartDialog.dismiss();
	}
}
