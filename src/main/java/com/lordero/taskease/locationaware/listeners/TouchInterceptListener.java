/*
 * Stops the touched view's parent from intercepting touch events from finger down until finger up,
 * so the view itself receives the whole gesture.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;

final class TouchInterceptListener implements View.OnTouchListener {
	final ToDoEntry todoEntry;

	TouchInterceptListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		// Every event goes to the view's own handler, and returning true marks each one consumed,
		// including actions the switch does not handle.
		v.onTouchEvent(event);
		return true;
	}
}
