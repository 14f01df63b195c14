package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TaskListMenuListener implements View.OnClickListener {
	TaskListMenuListener(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		if (this.owner.listIntent == null)
			this.owner.listIntent = new Intent(this.owner, TestToDoList.class);
		// The intent is cached on the owner, so these extras are put again on each click and
		// replace the earlier values under the same keys.
		this.owner.listIntent.putExtra("Action Status", 1);
		this.owner.listIntent.putExtra("Filter Type", 6);
		this.owner.listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.owner.startActivity(this.owner.listIntent);
			this.owner.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "GetRouteDisplay ---> GenerateActionItems ----> todoListIntent");
		}
		this.owner.popupMenu.dismiss();
	}

	final GetRouteDisplay2Original owner;
}
