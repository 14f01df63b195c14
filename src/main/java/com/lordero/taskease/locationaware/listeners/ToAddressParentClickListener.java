/*
 * Does the same as the to address listener for a view nested one level deeper, recording the To
 * mode and route block before opening the location picker.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the to address parent click event
 */


final class ToAddressParentClickListener implements android.view.View.OnClickListener {

    ToAddressParentClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.locationMode = "To";
        entry.routeView = (View) view.getParent().getParent().getParent().getParent();
        entry.routeView.findViewById(R.id.showRouteText).requestFocus();
        entry.showLocationPicker();
    }

    private final ToDoEntry entry;
}
