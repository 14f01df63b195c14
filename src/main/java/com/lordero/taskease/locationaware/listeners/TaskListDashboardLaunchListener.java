/*
 * Menu action that starts the task list dashboard through an intent created once and cached in the
 * activity's saveIntent field. A failed launch is logged, and the popup menu is dismissed either
 * way.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TaskListDashboardLaunchListener implements View.OnClickListener {
	final FormActivity activity;
	TaskListDashboardLaunchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.saveIntent == null) {
			activity.saveIntent = new Intent(activity, TaskListDashboard.class);
		}
		try {
			activity.startActivity(activity.saveIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"ToDoEntry -> GenerateActionItems -> taskListDashboardIntent");
			e.printStackTrace();
		}
		activity.popupMenu.dismiss();
	}
}
