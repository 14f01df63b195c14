/*
 * Dismisses the entry's current dialog without any other action; entry.currentDialog must be
 * non-null when the click arrives.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

/**
 * Listener for the dismiss only click event
 */


final class DismissClickListener4 implements View.OnClickListener {

    DismissClickListener4(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.currentDialog.dismiss();
    }

    private final ToDoEntry entry;
}
