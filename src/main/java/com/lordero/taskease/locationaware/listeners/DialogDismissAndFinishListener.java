/*
 * Click handler for a button in the supplied dialog. It dismisses that dialog first and then
 * finishes the form activity, which ends the screen.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DialogDismissAndFinishListener implements View.OnClickListener {
	final FormActivity activity;
	DialogDismissAndFinishListener(FormActivity activity, Dialog noServerResponse){
		this.activity=activity;
		this.noServerResponse = noServerResponse;
	}
	@Override
	public final void onClick(View v) {
		noServerResponse.dismiss();
		activity.finish();
	}
	
	private final Dialog noServerResponse;
}
