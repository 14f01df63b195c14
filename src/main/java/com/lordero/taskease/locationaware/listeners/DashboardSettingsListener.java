/*
 * Opens the settings screen from the dashboard's action menu, then hides the menu whether or not
 * the launch succeeded.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class DashboardSettingsListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	DashboardSettingsListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		// Built on the first click and kept in dashboard.settingsIntent for later clicks.
		if (dashboard.settingsIntent == null)
		{
			dashboard.settingsIntent = new Intent(dashboard, ToDoSettings.class);
		}

		dashboard.settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			// The grow and shrink animations are applied only if startActivity returned without
			// throwing.
			dashboard.startActivity(dashboard.settingsIntent);
			dashboard.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

		} catch (Exception e)
		{
			Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> settingIntent");
			e.printStackTrace();
		}
		dashboard.actionMenu.hide();
	}
}
