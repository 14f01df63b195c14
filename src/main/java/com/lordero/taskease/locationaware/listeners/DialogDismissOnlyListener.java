/*
 * Click handler that only dismisses the dialog given at construction. The form activity stays
 * open, so the user returns to the form.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DialogDismissOnlyListener implements View.OnClickListener {
	final FormActivity activity;
	DialogDismissOnlyListener(FormActivity activity, Dialog noServerResponse){
		this.activity=activity;
		this.noServerResponse = noServerResponse;
	}
	@Override
	public final void onClick(View v) {
		noServerResponse.dismiss();
	}
	
	private final Dialog noServerResponse;
}
