/*
 * Starts TaskListDashboard from the settings popup, then dismisses the popup.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenTaskListDashboardListener implements View.OnClickListener {
	final ToDoSettings settings;

	OpenTaskListDashboardListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(View view) {
		// Unlike the other popup launchers here, this one sets no FLAG_ACTIVITY_NEW_TASK, so the
		// dashboard opens in the current task.
		if (settings.taskListIntent == null) {
			settings.taskListIntent = new Intent(settings,
					TaskListDashboard.class);
		}

		try {
			settings.startActivity(settings.taskListIntent);
			settings.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d(
					"startActivity",
					"TooDooSetting -> GenerateActionItems ->taskListDashboardIntent");
			e.printStackTrace();
		}

		settings.popupHelper.dismiss();
	}

}
