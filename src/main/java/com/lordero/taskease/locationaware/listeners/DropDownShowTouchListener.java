/*
 * Shows the suggestion list of the touched view, which must be an AutoCompleteTextView. Returning
 * false keeps the default touch handling.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

final class DropDownShowTouchListener implements View.OnTouchListener {
	final FormActivity activity;
	DropDownShowTouchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		((AutoCompleteTextView)v).showDropDown();
		return false;
	}
}
