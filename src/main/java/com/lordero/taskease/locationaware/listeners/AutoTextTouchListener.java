/*
 * Opens the suggestion drop-down of an AutoCompleteTextView as soon as it is touched, before
 * anything is typed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

final class AutoTextTouchListener implements View.OnTouchListener
{
    final ToDoEntry entry;

    AutoTextTouchListener(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        if(v != null) ((AutoCompleteTextView)v).showDropDown();
        // Returning false leaves the touch to the view itself, so focus and cursor handling still
        // happen.
        return false;
    }
}
