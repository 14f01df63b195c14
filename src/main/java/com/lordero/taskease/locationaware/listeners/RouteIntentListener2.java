/*
 * Opens the route display screen from the category list as a new task, setting RouteDiaplay to
 * true and the GetAddress, DEFAULT and Address Attached extras to false, then dismisses the action
 * menu whether or not the launch succeeded.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RouteIntentListener2
		implements View.OnClickListener {
	final TestCategoryList activity;

	RouteIntentListener2(TestCategoryList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.routeIntent == null) {
			this.activity.routeIntent = new Intent(this.activity, GetRouteDisplay2.class);
		}
		// Extras are put again on every click, so the cached intent always carries these four
		// values whatever an earlier use set.
		this.activity.routeIntent.putExtra("RouteDiaplay", true);
		this.activity.routeIntent.putExtra("GetAddress", false);
		this.activity.routeIntent.putExtra("DEFAULT", false);
		this.activity.routeIntent.putExtra("Address Attached", false);
		this.activity.routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.activity.startActivity(this.activity.routeIntent);
			this.activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"TestCategoryList -> GenerateActionItems -> routeIntent");
			e.printStackTrace();
		}
		this.activity.actionMenu.dismiss();
	}
}
