/*
 * Opens the help screen from the dashboard's action menu and then hides that menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class DashboardHelpListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	DashboardHelpListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		// The intent is built once and cached on the dashboard, so later clicks reuse it.
		if (dashboard.helpIntent == null)
		{
			dashboard.helpIntent = new Intent(dashboard, Help.class);
		}

		// The flag is set on every click, including on a reused intent.
		dashboard.helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			dashboard.startActivity(dashboard.helpIntent);
			dashboard.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

		} catch (Exception e)
		{
			Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> helpIntent");
			e.printStackTrace();

		}
		dashboard.actionMenu.hide();
	}
}
