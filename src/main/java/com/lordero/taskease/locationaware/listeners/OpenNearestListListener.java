/*
 * Starts the NearestList screen from the settings popup with a grow and shrink animation, then
 * dismisses the popup.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenNearestListListener implements View.OnClickListener {
	final ToDoSettings settings;

	OpenNearestListListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(View view) {
		// The NearestList intent is cached in the field named helpIntent, so any code that
		// reassigns helpIntent changes what this button launches.
		if (settings.helpIntent == null) {
			settings.helpIntent = new Intent(settings, NearestList.class);
		}

		settings.helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			settings.startActivity(settings.helpIntent);
			settings.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"TooDooSetting -> GenerateActionItems ->nearIntent");
			e.printStackTrace();
		}

		settings.popupHelper.dismiss();
	}

}
