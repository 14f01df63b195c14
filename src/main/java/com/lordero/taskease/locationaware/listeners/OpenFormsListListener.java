/*
 * Opens the FormsList screen with action status 1 and filter type 6, then dismisses the popup.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenFormsListListener implements View.OnClickListener {
	final ToDoSettings settings;

	OpenFormsListListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(View view) {
		// The FormsList intent lives in the field named addTaskIntent and is created once. Both
		// extras are written on every click, so they carry these values each time even if other
		// code changed them.
		if (settings.addTaskIntent == null) {
			settings.addTaskIntent = new Intent(settings, FormsList.class);
		}

		settings.addTaskIntent.putExtra("Action Status", 1);

		settings.addTaskIntent.putExtra("Filter Type", 6);

		settings.addTaskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			settings.startActivity(settings.addTaskIntent);
			settings.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"TaskListDashboard -> GenerateActionItems -> formListIntent");
			e.printStackTrace();
		}

		settings.popupHelper.dismiss();
	}

}
