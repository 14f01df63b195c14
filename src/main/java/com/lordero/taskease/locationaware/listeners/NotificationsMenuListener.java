/*
 * Opens NearestList from GetRouteDisplay2Original's popup menu with a grow and shrink transition.
 * The intent is created on first use and cached on the activity. A failed start is only logged,
 * and the menu is dismissed either way.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class NotificationsMenuListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	NotificationsMenuListener(GetRouteDisplay2Original original) {
		activity = original;
	}

	public void onClick(View view) {
		if(activity.notificationIntent == null)
			activity.notificationIntent = new Intent(activity, NearestList.class);
		activity.notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(activity.notificationIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
		}
		catch (Exception e) {
			Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> nearIntent");
		}
		activity.popupMenu.dismiss();           	
	}

}
