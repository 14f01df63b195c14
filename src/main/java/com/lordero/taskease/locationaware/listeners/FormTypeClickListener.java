package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FormTypeClickListener implements View.OnClickListener
{
    final ToDoEntry entry;

    FormTypeClickListener(ToDoEntry toDoEntry)
    {
        super();
        entry = toDoEntry;
    }

    public final void onClick(View v)
    {
        // Submission is delegated entirely to the entry; the tapped view is ignored.
        entry.openFormActivity();
    }
}
