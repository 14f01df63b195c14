package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Closes whatever dialog the dashboard's dialog field holds at click time.
 */
final class DashboardDialogDismissListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	DashboardDialogDismissListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		dashboard.dialog.dismiss();
	}
}
