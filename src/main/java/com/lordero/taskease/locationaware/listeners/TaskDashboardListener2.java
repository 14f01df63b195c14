/*
 * Opens the task list dashboard from the category list, caching the intent on the activity the
 * first time, logging and printing any launch exception, and then closing the action menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TaskDashboardListener2
		implements View.OnClickListener {
	final TestCategoryList activity;

	TaskDashboardListener2(TestCategoryList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.taskListDashboardIntent == null) {
			this.activity.taskListDashboardIntent = new Intent(this.activity, TaskListDashboard.class);
		}
		try {
			this.activity.startActivity(this.activity.taskListDashboardIntent);
			this.activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d(
					"startActivity",
					"TestCategoryList -> GenerateActionItems -> taskListDashboardIntent");
			e.printStackTrace();
		}
		// Runs after the try block, so the menu closes even if the launch threw.
		this.activity.actionMenu.dismiss();
	}
}
