/*
 * Popup-menu action that opens FavoriteList. The intent is created once and cached on the
 * activity, then launched as a new task with a grow/shrink transition. The popup is dismissed
 * whether or not the launch throws.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FavoriteListMenuListener implements View.OnClickListener
{
	final GetRouteDisplay2Original activity;
	FavoriteListMenuListener(GetRouteDisplay2Original original) {
		activity = original;
	}

	public void onClick(View view) {
		if(activity.favoriteIntent == null)
			activity.favoriteIntent = new Intent(activity , FavoriteList.class);
		activity.favoriteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(activity.favoriteIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
		}
		catch (Exception e) {
			Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> favoriteIntent");
		}
		activity.popupMenu.dismiss();
	}
}
