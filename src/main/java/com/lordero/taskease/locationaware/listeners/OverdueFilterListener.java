/*
 * Opens the dashboard's task list filtered to overdue tasks, or shows a toast when overdueCount is
 * zero.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class OverdueFilterListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	OverdueFilterListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		if (dashboard.overdueCount == 0)
		{
			Toast.makeText(dashboard.getApplicationContext(), "No Tasks to view in Over Due", Toast.LENGTH_LONG).show();

		} else
		{
			// filterType is assigned before openTaskList, so any read of it in that call sees the
			// overdue filter.
			dashboard.filterType = TaskListDashboard.FILTER_OVERDUE;
			dashboard.openTaskList();
		}
	}
}
