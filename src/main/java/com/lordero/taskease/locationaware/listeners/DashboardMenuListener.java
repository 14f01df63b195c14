/*
 * Opens the task list dashboard from the route screen's popup menu, reusing one Intent kept on the
 * activity, and always closes the popup afterwards.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class DashboardMenuListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	DashboardMenuListener(GetRouteDisplay2Original original) {
		activity = original;
	}

	public void onClick(View view) {
		// The Intent is created only the first time and is then reused for every later tap.
		if(activity.dashboardIntent == null)
			activity.dashboardIntent = new Intent(activity, TaskListDashboard.class);
		try {
			activity.startActivity(activity.dashboardIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
		}
		catch (Exception e) {
			// A failed launch is only logged, and the popup still closes below.
			Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> taskListDashboardIntent");
		}
		activity.popupMenu.dismiss();  	 
	}
}
