/*
 * Shows an auto-complete field's drop-down whenever it is touched; returning false leaves the
 * event unconsumed, so the field processes it normally.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

final class DropDownTouchListener implements View.OnTouchListener
{
    final ToDoEntry entry;

    DropDownTouchListener(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        if(v != null) ((AutoCompleteTextView)v).showDropDown();
        return false;
    }
}
