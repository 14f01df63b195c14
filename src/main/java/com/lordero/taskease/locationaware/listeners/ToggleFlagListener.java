/*
 * Flips the autoAddEnabled flag of the settings screen on each click and passes the new value to
 * setAutoAddEnabled.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ToggleFlagListener implements View.OnClickListener {
	final ToDoSettings settings;

	ToggleFlagListener(ToDoSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View view) {
		// The field is updated before the call, so setAutoAddEnabled and the field hold the same
		// value.
		if (settings.autoAddEnabled) {
			settings.autoAddEnabled = false;
			settings.setAutoAddEnabled(settings.autoAddEnabled);
		} else {
			settings.autoAddEnabled = true;
			settings.setAutoAddEnabled(settings.autoAddEnabled);
		}
	}
}
