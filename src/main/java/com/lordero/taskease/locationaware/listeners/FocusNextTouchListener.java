/*
 * On touch, marks the form data as changed and moves focus to the view whose id is one above the
 * touched view's id.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;

final class FocusNextTouchListener implements View.OnTouchListener
{

    final FormActivity activity;

    FocusNextTouchListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        FormActivity.setDataChanged(this.activity);
        try
        {
            // This depends on the next field having the consecutive id. A missing view throws, and
            // the exception is only logged. Returning false lets the touch proceed.
            this.activity.findViewById(view.getId() + 1).requestFocus();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }
}
