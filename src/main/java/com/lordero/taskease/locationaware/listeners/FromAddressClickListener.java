/*
 * Starts picking the from address by recording the From mode and the tapped route block, then
 * opening the location picker.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the from address click event
 */


final class FromAddressClickListener implements android.view.View.OnClickListener {

    FromAddressClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.locationMode = "From";
        // The tapped view sits three levels below its route block; the cast holds only while that
        // nesting is kept.
        entry.routeView = (View) view.getParent().getParent().getParent();
        entry.routeView.findViewById(R.id.showRouteText).requestFocus();
        entry.showLocationPicker();
    }

    private final ToDoEntry entry;
}
