/*
 * Yes handler of a document dialog: it closes the dialog, then starts a download with the
 * activity's documentCount and selectedDocName as they are when the click happens.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class InfoDialogYesListener implements View.OnClickListener {
    
	 final DocumentListAcitivty activity;
    private final Dialog dialog;

    InfoDialogYesListener(DocumentListAcitivty listActivity, Dialog dialog1) {
		activity = listActivity;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		activity.downloadDocument(activity.documentCount, activity.selectedDocName);
	}
    
}
