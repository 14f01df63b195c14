/*
 * On any touch, requests focus in touch mode for the touched view and returns false so normal
 * touch handling still runs.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener {
	final FormActivity activity;
	FocusOnTouchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		v.requestFocusFromTouch();
		return false;
	}
}
