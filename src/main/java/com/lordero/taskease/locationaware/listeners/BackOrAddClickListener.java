/*
 * Handles a click in the settings popup. If a stored back-pressed flag is set, it clears the flag
 * and goes back; otherwise it opens the entry screen in add mode. The popup is dismissed either
 * way.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

final class BackOrAddClickListener implements View.OnClickListener {
	final ToDoSettings settings;

	BackOrAddClickListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(View view) {

		// The flag is reset before onBackPressed, so the next click takes the add path unless
		// something sets the flag again.
		if (PreferenceStore.getBoolean2(settings.getApplicationContext(),
				Constants.entryBackPressedAlertKey, false)) {
			PreferenceStore.putBoolean(settings.getApplicationContext(),
					Constants.entryBackPressedAlertKey, Boolean.valueOf(false));
			settings.onBackPressed();
		} else {
			settings.openEntryScreen("Add", "", "", "");
		}
		settings.popupHelper.dismiss();
	}

}
