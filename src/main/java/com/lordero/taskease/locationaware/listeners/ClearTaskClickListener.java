package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.listeners.Dialog.ClearEntryDialog;

/**
 * Listener that asks to clear all fields of the task entry, if there is anything to clear
 */


final class ClearTaskClickListener implements android.view.View.OnClickListener {

    ClearTaskClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // Every text field empty and every date or time showing "None" means the form looks blank;
        // only extra content then justifies the dialog.
        if (entry.taskTitleText.getText().toString().equalsIgnoreCase("") && entry.locationExtraText.getText().toString().equalsIgnoreCase("") && entry.locationNameText.getText().toString().equalsIgnoreCase("") && entry.locationAddressText.getText().toString().equalsIgnoreCase("") && entry.locationNoteText.getText().toString().equalsIgnoreCase("") && entry.taskNotesText.getText().toString().equalsIgnoreCase("") && entry.dueDateText.getText().toString().equalsIgnoreCase("None") && entry.reminderDateText.getText().toString().equalsIgnoreCase("None") && entry.dueTimeText.getText().toString().equalsIgnoreCase("None") && entry.reminderTimeText.getText().toString().equalsIgnoreCase("None")) {
            if (entry.hasExtraContent()) {
                // The dialog is built on first need and reused on later clicks.
                if (entry.clearDialog == null)
                    entry.clearDialog = new ClearEntryDialog(entry);
                entry.clearDialog.show();
            } else {
                Toast.makeText(entry.getApplicationContext(), "Nothing to clear...", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any filled field goes straight to the confirmation dialog.
            if (entry.clearDialog == null)
                entry.clearDialog = new ClearEntryDialog(entry);
            entry.clearDialog.show();
        }

    }

    private final ToDoEntry entry;
}
