/*
 * Reads list.selectedChildId when clicked, so it acts on whatever form the list last recorded, not
 * on the view that was clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.data.model.Location2;

/**
 * Shows the documents of the last tapped form. Only a form the server knows has documents.
 */
final class AttachClickListener implements View.OnClickListener {
	final FormsList list;

	AttachClickListener(FormsList formsList) {
		this.list = formsList;
	}

	@Override
	public final void onClick(View view) {
		Location2 form = list.formsRepo.getFormItemById(list.selectedChildId);
		// A backend id of 0 is treated as a local form, which gets a toast and a return, so
		// DocumentListAcitivty is never opened with id 0.
		if (form.formBackendId == 0) {
			Toast.makeText(list.getApplicationContext(), "Unable to show document for this local form", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(list, DocumentListAcitivty.class);
		Bundle bundle = new Bundle();
		// Both extras are strings: a backend id of 42 is sent as "42", with reference type "F".
		bundle.putString("ReferenceID", String.valueOf(form.formBackendId));
		bundle.putString("ReferenceType", "F");
		intent.putExtras(bundle);
		list.startActivity(intent);
	}
}
