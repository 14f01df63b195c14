/*
 * Click handler that only closes the activity's shared popup menu and changes no other form state.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ActionMenuDismissListener implements View.OnClickListener {
	final FormActivity activity;
	ActionMenuDismissListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.popupMenu.dismiss();
	}
}
