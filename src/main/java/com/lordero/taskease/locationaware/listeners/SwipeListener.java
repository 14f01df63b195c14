/*
 * Callback that receives swipe codes 1 to 4 from SwipeGestureDetector.
 */
package com.lordero.taskease.locationaware.listeners;

public interface SwipeListener {
    void onSwipe(int i);
}
