/*
 * Menu action that opens the to-do list in a new task with action status 1 and filter type 6,
 * reusing the cached listIntent. It dismisses the popup menu whether or not the launch succeeds.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TodoListLaunchListener implements View.OnClickListener {
	final FormActivity activity;
	TodoListLaunchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.listIntent== null) {
			activity.listIntent = new Intent(activity, TestToDoList.class);
		}
		// Both extras are put again on each click, replacing the earlier values on the cached
		// intent.
		activity.listIntent.putExtra("Action Status", 1);
		activity.listIntent.putExtra("Filter Type",
				6);
		activity.listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(activity.listIntent);
			activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"ToDoEntry -> GenerateActionItems -> todoListIntent");
			e.printStackTrace();
		}
		activity.popupMenu.dismiss();
	}
}
