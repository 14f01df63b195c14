/*
 * Opens the TestCategoryList screen with a grow and shrink transition, then closes the popup
 * whether or not the launch worked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenCategoryListListener implements View.OnClickListener {
	final ToDoSettings settings;

	OpenCategoryListListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(View view) {
		// The intent is kept in the field named notificationsIntent and created only on first use.
		// Later clicks reuse the same Intent object.
		if (settings.notificationsIntent == null) {
			settings.notificationsIntent = new Intent(settings,
					TestCategoryList.class);
		}

		settings.notificationsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			settings.startActivity(settings.notificationsIntent);
			settings.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			// Launch failures are logged and printed, not rethrown.
			Log.d("startActivity",
					"TooDooSetting -> GenerateActionItems ->catListIntent");
			e.printStackTrace();
		}

		settings.popupHelper.dismiss();
	}

}
