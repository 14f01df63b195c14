/*
 * Marks the form as changed on every touch of the attached view. It returns false so the view
 * still processes the touch.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;

final class FormTouchAction implements View.OnTouchListener {
	
	final FormActivity activity;
	
	FormTouchAction(FormActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		FormActivity.setDataChanged(activity);
		return false;
	}
}
