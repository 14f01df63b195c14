package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissKeyboardListener implements View.OnTouchListener {
	final ToDoEntry todoEntry;

	TouchDismissKeyboardListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		ToDoEntry.dismissKeyboard(todoEntry);
		// Returning false lets the view still handle the touch after hiding the keyboard.
		return false;
	}
}
