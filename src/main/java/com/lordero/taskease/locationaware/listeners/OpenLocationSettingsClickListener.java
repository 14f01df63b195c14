/*
 * Opens the system location source settings screen for a result with request code 55, which comes
 * back to FormActivity's result handling. It then dismisses the dialog passed in.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class OpenLocationSettingsClickListener implements View.OnClickListener {
	final FormActivity activity;
	OpenLocationSettingsClickListener(FormActivity activity, Dialog Exit) {
		this.activity=activity;
		this.Exit=Exit;
	}
	@Override
	public final void onClick(View v) {
		Intent myIntent = new Intent(
				"android.settings.LOCATION_SOURCE_SETTINGS");
		activity.startActivityForResult(myIntent, 55);
		Exit.dismiss();
	}
	private final  Dialog Exit;
}
