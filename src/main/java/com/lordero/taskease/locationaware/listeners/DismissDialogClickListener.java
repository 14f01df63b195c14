/*
 * Click handler that closes the activity's shared confirm dialog and takes no further action.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final FormActivity activity;
	DismissDialogClickListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
