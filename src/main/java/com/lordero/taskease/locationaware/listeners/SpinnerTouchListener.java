package com.lordero.taskease.locationaware.listeners;

import com.lordero.taskease.locationaware.utils.AppUtils;
import android.view.MotionEvent;
import android.view.View;

final class SpinnerTouchListener implements View.OnTouchListener {
	final ToDoEntry todoEntry;

	SpinnerTouchListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideKeyboard(todoEntry, v);
		// Returning false leaves the touch unconsumed, so the spinner still handles it as usual.
		return false;
	}

}
