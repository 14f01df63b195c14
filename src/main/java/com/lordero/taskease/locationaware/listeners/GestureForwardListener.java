/*
 * Passes each touch event to the activity's form listener and returns true, which consumes the
 * event so the view's own touch handling never runs.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;

final class GestureForwardListener implements View.OnTouchListener {
 
    final FormActivity activity;
    GestureForwardListener(FormActivity activity){
		this.activity=activity;
	}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
         activity.formListener.dispatchTouch(event);
         return true;
    }
}
