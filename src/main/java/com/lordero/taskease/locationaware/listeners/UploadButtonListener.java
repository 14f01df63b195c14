/*
 * Opens UploadDocumentDialog for the document list's current record, passing "ReferenceID" and
 * "ReferenceType" from the activity in the intent extras.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordero.taskease.locationaware.ui.Dialog.UploadDocumentDialog;

final class UploadButtonListener implements View.OnClickListener {
	 final DocumentListAcitivty activity;
    
	 UploadButtonListener(DocumentListAcitivty listActivity) {
		activity = listActivity;
	}

	@Override
	public final void onClick(View view) {
		 Intent intent = new Intent(activity, UploadDocumentDialog.class);
         Bundle bundle = new Bundle();
         // Both values are read at click time, so the dialog gets whatever reference
         // TaskLoadReceiver set most recently.
         bundle.putString("ReferenceID", activity.referenceId);
         bundle.putString("ReferenceType", activity.referenceType);
         intent.putExtras(bundle);
         activity.startActivity(intent);
	}

    
}
