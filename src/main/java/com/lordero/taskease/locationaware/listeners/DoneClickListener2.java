package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

/**
 * Listener for the done click event
 */


final class DoneClickListener2 implements View.OnClickListener {

    DoneClickListener2(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // Cleared before saving either way; AppState.formPending decides whether the save skips
        // confirmation.
        entry.isSaving = false;

        if (AppState.formPending)
            entry.showAddFormConfirmation();
        else
            entry.collectFormData("Done");
    }

    private final ToDoEntry entry;
}
