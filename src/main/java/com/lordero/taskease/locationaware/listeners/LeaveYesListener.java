/*
 * Yes button of the entry's leave prompt: it leaves the screen by calling onBackPressed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class LeaveYesListener implements View.OnClickListener
{
    final ToDoEntry entry;
    private final Dialog dialog;
    
    LeaveYesListener(ToDoEntry toDoEntry, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.dialog = dialog;
    }

    public final void onClick(View arg0)
    {
        // dateChanged is cleared first, so onBackPressed runs with the flag already false.
        entry.dateChanged = false;
        dialog.dismiss();
        entry.onBackPressed();
    }
}
