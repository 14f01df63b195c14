/*
 * Starts the Help screen from the settings popup with a grow and shrink animation, then dismisses
 * the popup.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class OpenHelpListener implements View.OnClickListener {
	final ToDoSettings settings;

	OpenHelpListener(ToDoSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View view) {
		// The Help intent is cached in the field named formsIntent, so any code that reassigns
		// formsIntent changes what this button launches.
		if (settings.formsIntent == null) {
			settings.formsIntent = new Intent(settings, Help.class);
		}

		settings.formsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			settings.startActivity(settings.formsIntent);
			settings.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"TooDooSetting -> GenerateActionItems ->helpIntent");
			e.printStackTrace();
		}

		settings.popupHelper.dismiss();
	}

}
