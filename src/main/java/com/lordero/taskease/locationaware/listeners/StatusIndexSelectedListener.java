/*
 * Passes the position of the chosen category straight to entry.onCategorySelected.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for the status index selected event
 */


final class StatusIndexSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    StatusIndexSelectedListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        entry.onCategorySelected(i);
    }

    /**
     * Left empty, so a cleared selection keeps whatever category entry last received.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

    private final ToDoEntry entry;
}
