package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lordero.taskease.locationaware.utils.AppUtils;

/**
 * Listener for the scroll change event, hides the keyboard of the focused view
 */


final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    ScrollChangedListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onScrollChanged() {

        // Only a focused view can hold the soft keyboard; with nothing focused there is nothing to
        // hide.
        View view = entry.getCurrentFocus();
        if (view != null)
            AppUtils.hideKeyboard(entry, view);
    }

    private final ToDoEntry entry;
}
