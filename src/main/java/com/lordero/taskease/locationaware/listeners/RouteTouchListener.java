package com.lordero.taskease.locationaware.listeners;

/**
 * {@link android.view.View.OnTouchListener} owned by the route display
 * that notifies the display when a touch goes down. The touch event is
 * never consumed.
 */
final class RouteTouchListener implements android.view.View.OnTouchListener {
    final GetRouteDisplay2 display;

    RouteTouchListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final boolean onTouch(android.view.View view,
                                 android.view.MotionEvent event) {
        // Only ACTION_DOWN notifies the display, so one touch gesture gives a single call, not one
        // per move or up event.
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            display.hideActionPopup();
        }
        // Returning false leaves the event unconsumed, so the view still gets it.
        return false;
    }
}
