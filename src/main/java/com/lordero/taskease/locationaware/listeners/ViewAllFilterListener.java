/*
 * Opens the dashboard's unfiltered task list, or shows a toast and refreshes the counts when
 * allCount is zero.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class ViewAllFilterListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	ViewAllFilterListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		if (dashboard.allCount == 0)
		{
			Toast.makeText(dashboard.getApplicationContext(), "No Tasks to view in View all", Toast.LENGTH_LONG).show();
			// Counts are refreshed only on this path, so a stale zero can be corrected for the
			// next click.
			dashboard.refreshCounts();

		} else
		{
			// filterType is assigned before openTaskList, so any read of it in that call sees the
			// view-all filter.
			dashboard.filterType = TaskListDashboard.FILTER_VIEW_ALL;
			dashboard.openTaskList();
		}
	}
}
