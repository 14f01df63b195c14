/*
 * Decides what tapping clear does on the task entry form: it shows a confirmation dialog when the
 * form holds anything, otherwise a short toast. Each check reads the live text of entry's fields,
 * and the dialog is built once and kept on entry for reuse.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.ui.Dialog.ClearEntryDialog;

/**
 * Listener that asks to clear all fields of the task entry, if there is anything to clear
 */


final class ClearTaskClickListener implements android.view.View.OnClickListener {

    ClearTaskClickListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        // True only when every text field is empty and every picker label still reads None, the
        // form's untouched state; any other value goes straight to the dialog.
        if (entry.dateText.getText().toString().equalsIgnoreCase("") && entry.titleField.getText().toString().equalsIgnoreCase("") && entry.latitudeField.getText().toString().equalsIgnoreCase("") && entry.addressField.getText().toString().equalsIgnoreCase("") && entry.longitudeField.getText().toString().equalsIgnoreCase("") && entry.dateField.getText().toString().equalsIgnoreCase("") && entry.choiceOneText.getText().toString().equalsIgnoreCase("None") && entry.reminderDateField.getText().toString().equalsIgnoreCase("None") && entry.dueTimeField.getText().toString().equalsIgnoreCase("None") && entry.reminderTimeField.getText().toString().equalsIgnoreCase("None")) {
            // Untouched labels are not enough on their own, so hasAnyInput gets the final say
            // before the toast.
            if (entry.hasAnyInput()) {
                if (entry.clearEntryDialog == null)
                    entry.clearEntryDialog = new ClearEntryDialog(entry);
                entry.clearEntryDialog.show();
            } else {
                Toast.makeText(entry.getApplicationContext(), "Nothing to clear...", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (entry.clearEntryDialog == null)
                entry.clearEntryDialog = new ClearEntryDialog(entry);
            entry.clearEntryDialog.show();
        }

    }

    private final ToDoEntry entry;
}
