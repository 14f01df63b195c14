/*
 * Passes a refresh click straight to showAccountPicker on the settings screen; it holds no state
 * of its own.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final ToDoSettings settings;

	RefreshClickListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onClick(View view) {
		settings.showAccountPicker();
	}

}
