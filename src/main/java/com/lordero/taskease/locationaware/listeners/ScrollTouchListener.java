/*
 * Lets a scrollable child handle its own drags. On touch down the parent is asked not to intercept
 * touches, and on touch up interception is allowed again.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener
{

    final FormActivity activity;

    ScrollTouchListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // 0 and 1 are ACTION_DOWN and ACTION_UP; other actions leave the earlier request in place.
        switch(motionevent.getAction())
        {
        case 1:
            view.getParent().requestDisallowInterceptTouchEvent(false);
            break;

        case 0:
            view.getParent().requestDisallowInterceptTouchEvent(true);
            break;
        }
        // The event is passed to the view itself and always reported as consumed.
        view.onTouchEvent(motionevent);
        return true;
    }
}
