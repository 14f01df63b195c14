/*
 * Touch handler that opens an auto-complete field's suggestion list on any touch. It returns false
 * so the field still handles the event itself.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

final class AutoCompleteDropDownTouchListener implements View.OnTouchListener {
	final FormActivity activity;
	AutoCompleteDropDownTouchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		((AutoCompleteTextView)v).showDropDown();
		return false;
	}
}
