package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SettingsActionClickListener implements View.OnClickListener {
	final ToDoSettings settings;

	SettingsActionClickListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(View view) {
		// Static call, made the same way for every clicked view.
		ToDoSettings.copyDatabaseToStorage();
	}

}
