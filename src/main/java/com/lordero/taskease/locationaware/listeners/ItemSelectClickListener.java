package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

import com.lordero.taskease.data.dao.LocationDao;

final class ItemSelectClickListener implements View.OnClickListener
{
    final ToDoEntry entry;
    private final long itemId;
    private final Dialog dialog;
    
    ItemSelectClickListener(ToDoEntry toDoEntry, long id, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.itemId = id;
        this.dialog = dialog;
    }
 
    public final void onClick(View v)
    {
        // The loaded record replaces whatever task the form held before.
        entry.taskRecord = LocationDao.loadLocAware(itemId);
        entry.locationChosen = true;
        dialog.dismiss();        
    }

}
