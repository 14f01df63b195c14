/*
 * Opens the file named by the clicked view's tag, using the owning adapter's context;
 * FormsListAdapter puts those tags on attachment buttons.
 */
package com.lordero.taskease.locationaware.adapters;

import android.view.View;

import com.lordero.taskease.locationaware.datetime.ImageOperations;

final class AttachmentClickListener implements View.OnClickListener {
	final FormsListAdapter adapter;

	AttachmentClickListener(FormsListAdapter formsListAdapter) {
		this.adapter = formsListAdapter;
	}

	public final void onClick(View v) {
		ImageOperations.openFile(this.adapter.context, v.getTag().toString());
	}
}
