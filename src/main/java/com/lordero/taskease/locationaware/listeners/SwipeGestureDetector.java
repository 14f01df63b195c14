/*
 * Gesture helper that feeds an activity's touch events to a GestureDetector and reports flings as
 * swipe codes 1 to 4 to that activity. dispatchTouch must receive each event first. Depending on
 * touchMode, it rewrites the event's action so that captured gestures are cancelled, and confirmed
 * single taps come back as clicks.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private Activity activity;
    private SwipeListener listener;
    private GestureDetector detector = null;
    /**
     * Distances are in pixels and velocity is in pixels per second, as GestureDetector reports
     * them.
     */
    private int minDistance = 10;
    private int maxDistance = 500;
    private int minVelocity = 500;
    /**
     * Mode 1 cancels every event, mode 2 cancels only captured gestures, and any other value
     * leaves events unchanged.
     */
    private int touchMode = 2;
    private boolean enabled = true;
    private boolean tapped = false;

    public SwipeGestureDetector(Activity activity) {
        this.activity = activity;
        this.detector = new GestureDetector(activity, this);
        // The cast throws ClassCastException unless the activity implements SwipeListener.
        this.listener = (SwipeListener) activity;
    }

    public final void dispatchTouch(MotionEvent event) {
        if (this.enabled) {
            boolean captured = this.detector.onTouchEvent(event);
            if (this.touchMode == 1) {
                event.setAction(3);
                return;
            }
            if (this.touchMode == 2) {
                // The value -13 marks the tap that onSingleTapConfirmed replays; turning it into
                // ACTION_UP (1) lets views treat it as a click.
                if (event.getAction() == -13) {
                    event.setAction(1);
                } else if (captured) {
                    event.setAction(3);
                } else if (this.tapped) {
                    event.setAction(0);
                    this.tapped = false;
                }
            }
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        boolean used = false;
        try {
            float xDistance = Math.abs(from.getX() - to.getX());
            float yDistance = Math.abs(from.getY() - to.getY());
            if (xDistance <= this.maxDistance && yDistance <= this.maxDistance) {
                float xVelocity = Math.abs(velocityX);
                float yVelocity = Math.abs(velocityY);
                // A fling is horizontal when its x velocity and distance both exceed the minimums,
                // even if y also qualifies. For example, dx 200 with vx 800 gives code 3 or 4.
                if (xVelocity <= this.minVelocity || xDistance <= this.minDistance) {
                    if (yVelocity > this.minVelocity && yDistance > this.minDistance) {
                        // Screen Y grows downward, so an upward swipe is 1 and a downward one is
                        // 2.
                        if (from.getY() > to.getY()) {
                            this.listener.onSwipe(1);
                        } else {
                            this.listener.onSwipe(2);
                        }
                        used = true;
                    }
                } else {
                    if (from.getX() > to.getX()) {
                        this.listener.onSwipe(3);
                    } else {
                        this.listener.onSwipe(4);
                    }
                    used = true;
                }
                return used;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent event) {
        this.tapped = true;
        return false;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent event) {
        // Returning true marks double taps as handled, so in mode 2 dispatchTouch cancels them.
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTapEvent(MotionEvent event) {
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if (this.touchMode == 2) {
            event.setAction(-13);
            this.activity.dispatchTouchEvent(event);
            return false;
        }
        return false;
    }
}
