/*
 * Opens the dashboard's task list filtered to due-later tasks, or shows a toast when that count is
 * zero.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class DueLaterFilterListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	DueLaterFilterListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		if (dashboard.dueLaterCount == 0)
		{
			Toast.makeText(dashboard.getApplicationContext(), "No Tasks to view in Due later", Toast.LENGTH_LONG).show();

		} else
		{
			// filterType is assigned before openTaskList, so any read of it in that call sees the
			// due-later filter.
			dashboard.filterType = TaskListDashboard.FILTER_DUE_LATER;
			dashboard.openTaskList();
		}
	}
}
