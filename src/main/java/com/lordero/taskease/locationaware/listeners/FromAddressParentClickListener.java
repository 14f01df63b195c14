/*
 * Does the same as the from address listener for a view nested one level deeper, recording the
 * From mode and route block before opening the location picker.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the from address parent click event
 */


final class FromAddressParentClickListener implements android.view.View.OnClickListener {

    FromAddressParentClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.locationMode = "From";
        entry.routeView = (View) view.getParent().getParent().getParent().getParent();
        entry.routeView.findViewById(R.id.showRouteText).requestFocus();
        entry.showLocationPicker();
    }

    private final ToDoEntry entry;
}
