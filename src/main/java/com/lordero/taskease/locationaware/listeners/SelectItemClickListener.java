package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

import com.lordero.taskease.data.dao.LocationDao;

final class SelectItemClickListener implements View.OnClickListener
{
    final ToDoEntry entry;

    private final long itemId;

    private final Dialog dialog;

    SelectItemClickListener(ToDoEntry toDoEntry, long itemId, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.itemId = itemId;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // Loads the task for the id captured at construction, then marks a location as chosen.
        entry.taskRecord = LocationDao.loadLocAware(itemId);
        entry.locationChosen = true;
        dialog.dismiss();
    }
}
