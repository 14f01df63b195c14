/*
 * On each touch, hides the keyboard and moves focus to the view whose id is this view's id plus
 * one, searched under the grandparent RelativeLayout. Returning false lets the touch continue to
 * the view, and any failure is printed and ignored.
 */
package com.lordero.taskease.locationaware.listeners;

import com.lordero.taskease.locationaware.utils.AppUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class FieldTouchListener implements View.OnTouchListener {
	final ToDoEntry todoEntry;

	FieldTouchListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideKeyboard(todoEntry, v);
		try{
			RelativeLayout parentLayout = (RelativeLayout) v.getParent().getParent();
			int nextId = v.getId() + 1;
			View nextView = parentLayout.findViewById(nextId);
			nextView.requestFocus();
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
}
