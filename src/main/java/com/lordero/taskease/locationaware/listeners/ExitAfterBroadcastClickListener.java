/*
 * Exit handler that resets the form, clears the global form-open flag, broadcasts the activity's
 * update intent, dismisses the dialog and finishes the activity, in that order.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class ExitAfterBroadcastClickListener implements View.OnClickListener {
	final FormActivity activity;
	ExitAfterBroadcastClickListener(FormActivity activity, Dialog Exit) {
		this.activity=activity;
		this.Exit=Exit;
	}
	@Override
	public final void onClick(View v) {
		
		activity.resetForm();
		AppState.formOpen = false;
activity.sendBroadcast(activity.updateIntent); 		
		
Exit.dismiss();
		
		
		activity.finish();
	}
	private final  Dialog Exit;
}
