/*
 * Removes the last row of a repeating field group. The parent's children are used by position: 2
 * holds the rows, 3 is the add-more button and 4 is the delete button.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

final class DeleteGroupListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	DeleteGroupListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		ViewGroup parent = (ViewGroup) v.getParent();
		ViewGroup rowContainer = (ViewGroup) parent.getChildAt(2);
		Button addMoreButton = (Button) parent.findViewById(parent.getChildAt(3).getId());
		// If the container is already empty, removeViewAt(-1) fails, since there is no last row.
		rowContainer.removeViewAt(rowContainer.getChildCount()-1);
		addMoreButton.setFocusable(true);
		addMoreButton.setFocusableInTouchMode(true);
		// Focus is moved onto the add-more button and focusability is switched back off, so the
		// button keeps answering a tap as a click.
		addMoreButton.requestFocus();
		addMoreButton.setFocusable(false);
		addMoreButton.setFocusableInTouchMode(false);
		// Once a single row remains, the delete button is hidden, so that row cannot be removed.
		if(rowContainer.getChildCount()==1){
			todoEntry.deleteButton = (Button) parent.findViewById(parent.getChildAt(4).getId());
			todoEntry.deleteButton.setVisibility(View.GONE);
		}
	}
}
