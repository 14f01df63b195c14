/*
 * Opens an auto-complete field's suggestion list on any touch and returns false, so the field
 * still handles the touch itself.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

final class DropDownTouchHandler implements View.OnTouchListener
{

    final ToDoEntry entry;

    DropDownTouchHandler(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        if(v != null)
            ((AutoCompleteTextView) v).showDropDown();
        return false;
    }
}
