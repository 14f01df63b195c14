/*
 * Adds a row group to the clicked view's parent and reveals the parent's add-more button.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

final class AddGroupListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	AddGroupListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}
	@Override
	public final void onClick(View v) {
		int requestCode;
		ViewGroup parent = (ViewGroup) v.getParent();
		// The view's tag must hold an integer; it becomes the request code for addFieldRows.
		requestCode = Integer.parseInt(v.getTag().toString());
		todoEntry.addFieldRows(parent, requestCode);
		// The add-more button is taken to be the parent's fifth child, at index 4.
		Button addMoreButton = (Button) ((ViewGroup) parent).getChildAt(4);
		addMoreButton.setVisibility(View.VISIBLE);
	}
}
