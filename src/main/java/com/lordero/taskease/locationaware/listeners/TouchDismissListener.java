package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {
	final ToDoEntry todoEntry;

	TouchDismissListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		ToDoEntry.dismissKeyboard(todoEntry);
		// Returning false leaves the touch for the view's own handling too.
		return false;
	}

}
