/*
 * Confirmation handler that closes the activity's confirm dialog and then opens the camera through
 * the activity's static helper.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DismissAndRefreshClickListener implements View.OnClickListener {
	final FormActivity activity;
	DismissAndRefreshClickListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.confirmDialog.dismiss();
		FormActivity.openCamera(activity);
	}
}
