/*
 * Gives the touched view focus through a touch-mode focus request and returns false, so the view
 * still handles the touch itself.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener
{
    final ToDoEntry entry;

    FocusTouchListener(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        v.requestFocusFromTouch();
        return false;
    }
}
