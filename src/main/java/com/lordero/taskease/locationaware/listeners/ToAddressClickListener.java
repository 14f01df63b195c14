/*
 * Starts picking the to address by recording the To mode and the tapped route block, then opening
 * the location picker.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the to address click event
 */


final class ToAddressClickListener implements android.view.View.OnClickListener {

    ToAddressClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.locationMode = "To";
        // The tapped view sits three levels below its route block; the cast holds only while that
        // nesting is kept.
        entry.routeView = (View) view.getParent().getParent().getParent();
        entry.routeView.findViewById(R.id.showRouteText).requestFocus();
        entry.showLocationPicker();
    }

    private final ToDoEntry entry;
}
