/*
 * Opens the TestToDoList screen from the settings activity through the cached dashboardIntent,
 * passing fixed status and filter extras, then dismisses the popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TodoListIntentListener2 implements View.OnClickListener {
	final ToDoSettings settings;

	TodoListIntentListener2(ToDoSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		/**
		 * CHECK AND INITIALIZE THE INTENT OBJECT
		 */
		if(settings.dashboardIntent == null) {
			this.settings.dashboardIntent = new Intent(settings, TestToDoList.class);
		}
			// Set on each click; putExtra replaces any earlier value, so a reused intent keeps
			// these two numbers.
			this.settings.dashboardIntent.putExtra("Action Status", 1);
			this.settings.dashboardIntent.putExtra("Filter Type", 6);
			this.settings.dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				this.settings.startActivity(settings.dashboardIntent);
				this.settings.overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
			} catch (Exception e) {
				Log.d("startActivity", "TooDooSetting -> GenerateActionItems ->todoListIntent");
				e.printStackTrace();
			}
		// Runs after a failed start as well.
		this.settings.popupHelper.dismiss();
	}
}
