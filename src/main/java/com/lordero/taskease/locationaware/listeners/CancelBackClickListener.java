package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class CancelBackClickListener implements View.OnClickListener
{
    final ToDoEntry entry;
    private final Dialog dialog;
    
    CancelBackClickListener(ToDoEntry toDoEntry, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.dialog = dialog;
    }

    public final void onClick(View arg0)
    {
        // Cleared before onBackPressed so the back handling sees exit as not confirmed.
        entry.exitConfirmed = false;
        dialog.dismiss();
        entry.onBackPressed();
    }
}
