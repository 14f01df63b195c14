/*
 * No button of the entry's leave prompt: it only dismisses the dialog, so the user stays on the
 * entry screen and nothing changes.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class LeaveNoListener implements View.OnClickListener
{
    final ToDoEntry entry;
    private final Dialog dialog;
    
    LeaveNoListener(ToDoEntry toDoEntry, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
