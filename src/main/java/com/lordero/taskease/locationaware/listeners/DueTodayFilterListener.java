/*
 * Opens the dashboard's task list filtered to tasks due today, or shows a toast when dueCount is
 * zero.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class DueTodayFilterListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	DueTodayFilterListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		if (dashboard.dueCount == 0)
		{
			Toast.makeText(dashboard.getApplicationContext(), "No Tasks to view in Due Today", Toast.LENGTH_LONG).show();

		} else
		{
			// filterType is assigned before openTaskList, so any read of it in that call sees the
			// due-today filter.
			dashboard.filterType = TaskListDashboard.FILTER_DUE_TODAY;
			dashboard.openTaskList();
		}
	}
}
