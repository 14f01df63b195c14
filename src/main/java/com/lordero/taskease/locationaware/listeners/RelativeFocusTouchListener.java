/*
 * Like FocusNextTouchListener, but it searches for the view with the next id inside the
 * RelativeLayout two levels above the touched view.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class RelativeFocusTouchListener implements View.OnTouchListener
{

    final FormActivity activity;

    RelativeFocusTouchListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        FormActivity.setDataChanged(this.activity);
        // Marks data changed before moving focus. A wrong ancestor type or a missing next view is
        // only logged, and returning false lets the touch proceed.
        try
        {
            ((RelativeLayout)(View)view.getParent().getParent()).findViewById(view.getId() + 1).requestFocus();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }
}
