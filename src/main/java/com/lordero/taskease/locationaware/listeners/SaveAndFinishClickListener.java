package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class SaveAndFinishClickListener implements View.OnClickListener
{
    final ToDoEntry entry;

    private final Dialog dialog;

    SaveAndFinishClickListener(ToDoEntry toDoEntry, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // Saved first so the entry is persisted before the flag resets and the activity finishes.
        entry.setUpdatedResult();
        entry.locationChosen = false;
        dialog.dismiss();
        entry.finish();
    }
}
