/*
 * Switches the dashboard to action mode on click, the counterpart of
 * DashboardAltViewModeListener's history mode.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DashboardViewModeListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	DashboardViewModeListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		dashboard.switchMode(TaskListDashboard.MODE_ACTION);
	}
}
