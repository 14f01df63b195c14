/*
 * Menu action that opens the route display screen in a new task with four boolean extras, reusing
 * the intent cached in the activity's tipsIntent field. It closes the popup menu afterwards.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RouteDisplayLaunchListener implements View.OnClickListener {
	final FormActivity activity;
	RouteDisplayLaunchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.tipsIntent== null) {
			activity.tipsIntent = new Intent(activity, GetRouteDisplay2.class);
		}
		// The extras and flags are set again on every click, overwriting whatever the cached
		// intent held.
		activity.tipsIntent.putExtra("RouteDiaplay", true);
		activity.tipsIntent.putExtra("GetAddress", false);
		activity.tipsIntent.putExtra("DEFAULT", false);
		activity.tipsIntent.putExtra("Address Attached", false);
		activity.tipsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(activity.tipsIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"ToDoEntry -> GenerateActionItems -> routeIntent");
			e.printStackTrace();
		}
		activity.popupMenu.dismiss();
	}
}
