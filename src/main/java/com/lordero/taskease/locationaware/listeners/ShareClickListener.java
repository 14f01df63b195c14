package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lordero.taskease.locationaware.utils.ActionUtils;

final class ShareClickListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	ShareClickListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		RelativeLayout parent = (RelativeLayout) v.getParent();
		// When that child is not an EditText, the click does nothing.
		if (parent.getChildAt(3) instanceof EditText) {
			EditText destinationEditText = (EditText) parent.getChildAt(3);
			String tagName = v.getTag().toString();
			String inputText = destinationEditText.getText().toString();
			ActionUtils.performAction(todoEntry, tagName, inputText);
		}
	}
}
