/*
 * Toggles the auto-post setting held in the autoPostOnFb field of the settings screen. The new
 * value is mirrored in the button image, a short toast and the "Auto Post On FB" preference, which
 * is committed at the end.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class FacebookPostToggleListener implements View.OnClickListener {
	final ToDoSettings settings;

	FacebookPostToggleListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(View view) {
		// The in-memory field decides the direction, not the stored preference, so the two must
		// start in step for the toggle to match what is saved.
		if (!settings.autoPostOnFb) {
			settings.autoPostOnFb = true;
			settings.fbNotifyBtn.setBackgroundResource(R.drawable.facebookon);
			Toast.makeText(settings.getApplicationContext(),
					"Facebook Post Alerts is Enabled", Toast.LENGTH_SHORT)
					.show();
			settings.preferencesEditor.putBoolean("Auto Post On FB", true);
		} else {
			settings.autoPostOnFb = false;
			settings.fbNotifyBtn.setBackgroundResource(R.drawable.facebookoff);
			settings.preferencesEditor.putBoolean("Auto Post On FB", false);
			Toast.makeText(settings.getApplicationContext(),
					"Facebook Post Alerts is Disabled", Toast.LENGTH_SHORT)
					.show();
		}
		settings.preferencesEditor.commit();
	}

}
