/*
 * Passes the clicked view's tag, turned into a string, to ImageOperations.openFile; the view must
 * carry a non-null tag.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.datetime.ImageOperations;

final class TodoTagClickListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoTagClickListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ImageOperations.openFile(this.activity, view.getTag().toString());
	}
}
