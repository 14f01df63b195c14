/*
 * Clears the global formPending flag, relabels the cancel button "Save" and closes the dialog,
 * keeping the form open.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class SaveLabelClickListener implements View.OnClickListener
{
    final ToDoEntry entry;

    private final Dialog dialog;

    SaveLabelClickListener(ToDoEntry toDoEntry, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // The flag lives in static AppState, so every reader of it sees the change.
        AppState.formPending = false;
        entry.cancelButton.setText("Save");
        dialog.dismiss();
    }
}
