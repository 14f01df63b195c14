/*
 * Hides the soft keyboard whenever the image is touched, and returns false so the touch is not
 * consumed and still reaches the view's other handlers.
 */
package com.lordero.taskease.locationaware.listeners;

import com.lordero.taskease.locationaware.utils.AppUtils;
import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements View.OnTouchListener {
	final ToDoEntry todoEntry;

	ImageTouchListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideKeyboard(todoEntry, v);
		return false;
	}
}
