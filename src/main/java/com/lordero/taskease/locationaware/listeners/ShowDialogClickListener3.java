package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ShowDialogClickListener3 implements View.OnClickListener
{
    final ToDoEntry entry;

    ShowDialogClickListener3(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final void onClick(View v)
    {
        // Managed dialog id 1; the entry's onCreateDialog must build it.
        entry.showDialog(1);
    }
}
