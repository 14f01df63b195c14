package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Closes the dashboard action menu without launching anything.
 */
final class DashboardMenuHideListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	DashboardMenuHideListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		dashboard.actionMenu.hide();
	}
}
