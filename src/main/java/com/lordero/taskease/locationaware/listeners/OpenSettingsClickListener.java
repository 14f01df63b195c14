/*
 * Starts the system location source settings screen for a result with request code 55, delivered
 * back to CategoryEntry, then dismisses the dialog given at construction.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {
	OpenSettingsClickListener(CategoryEntry owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(
				"android.settings.LOCATION_SOURCE_SETTINGS");
		this.owner.startActivityForResult(intent, 55);
		this.dialog.dismiss();
	}

	final CategoryEntry owner;
	private final Dialog dialog;
}
