/*
 * Switches the dashboard to history mode on click; DashboardViewModeListener switches it back to
 * action mode.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DashboardAltViewModeListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	DashboardAltViewModeListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		dashboard.switchMode(TaskListDashboard.MODE_HISTORY);
	}
}
