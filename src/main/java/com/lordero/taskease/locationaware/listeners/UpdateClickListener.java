package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener
{
    final ToDoEntry entry;

    UpdateClickListener(ToDoEntry toDoEntry)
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
