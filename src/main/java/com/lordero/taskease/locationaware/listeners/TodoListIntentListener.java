/*
 * Opens the to-do list from the category list as a new task with Action Status 1 and Filter Type
 * 6, then closes the action menu whether or not the launch succeeded.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TodoListIntentListener
		implements View.OnClickListener {
	final TestCategoryList activity;

	TodoListIntentListener(TestCategoryList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The intent is cached on the activity after the first click; its extras and flags are set
		// again every time.
		if (this.activity.todoListIntent == null) {
			this.activity.todoListIntent = new Intent(this.activity, TestToDoList.class);
		}
		this.activity.todoListIntent.putExtra("Action Status", 1);
		this.activity.todoListIntent.putExtra("Filter Type", 6);
		this.activity.todoListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.activity.startActivity(this.activity.todoListIntent);
			this.activity.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"TestCategoryList -> GenerateActionItems -> todoListIntent");
			e.printStackTrace();
		}
		this.activity.actionMenu.dismiss();
	}
}
