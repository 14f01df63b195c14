package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener5 implements View.OnClickListener
{
    final ToDoEntry entry;
    private final Dialog dialog;
    
    DismissClickListener5(ToDoEntry toDoEntry, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.dialog = dialog;
    }

    public final void onClick(View arg0)
    {
        // Only the dialog closes; the activity and its state are left unchanged.
        dialog.dismiss();
    }
}
