/*
 * Hides the soft keyboard whenever the view is touched and returns true, which consumes the touch
 * so the view's own touch handling never receives it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class HideKeyboardTouchListener implements View.OnTouchListener
{

    final ToDoEntry entry;

    HideKeyboardTouchListener(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        AppUtils.hideKeyboard(entry, v);
        return true;
    }
}
