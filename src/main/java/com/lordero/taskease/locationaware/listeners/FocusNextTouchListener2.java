package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class FocusNextTouchListener2 implements View.OnTouchListener {
	final ToDoEntry todoEntry;

	FocusNextTouchListener2(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		ToDoEntry.dismissKeyboard(todoEntry);
		try{
			RelativeLayout parentLayout = (RelativeLayout) v.getParent().getParent();
			// Assumes the next field's id is exactly this view's id plus one. A failed lookup or
			// cast is only logged.
			int nextId = v.getId() + 1;
			View nextView = parentLayout.findViewById(nextId);
			nextView.requestFocus();
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
}
