/*
 * Menu action that opens the favorite list in a new task, reusing the activity's lazily built
 * intent. It closes the popup menu even if the launch throws.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FavoriteListLaunchListener implements View.OnClickListener {
	final FormActivity activity;
	FavoriteListLaunchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.homeIntent== null) {
			activity.homeIntent = new Intent(activity, FavoriteList.class);
		}
		// setFlags replaces any flags already on the cached intent with NEW_TASK alone.
		activity.homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(activity.homeIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"ToDoEntry -> GenerateActionItems -> favoriteIntent");
			e.printStackTrace();
		}
		activity.popupMenu.dismiss();
	}
}
