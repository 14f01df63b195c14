/*
 * Menu action that starts the nearest list, reusing a cached intent kept in the activity's
 * settingsIntent field. It dismisses the popup menu whether or not the launch succeeds.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class NearestListLaunchListener implements View.OnClickListener {
	final FormActivity activity;
	NearestListLaunchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.settingsIntent == null) {
			activity.settingsIntent = new Intent(activity, NearestList.class);
		}
		try {
			activity.startActivity(activity.settingsIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"ToDoEntry -> GenerateActionItems -> nearIntent");
			e.printStackTrace();
		}
		activity.popupMenu.dismiss();
	}
}
