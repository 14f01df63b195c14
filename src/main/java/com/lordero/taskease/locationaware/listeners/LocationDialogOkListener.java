/*
 * OK button of the entry's location dialog: it opens the system location source settings for a
 * result under request code 55, then closes the dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class LocationDialogOkListener implements View.OnClickListener
{
    final ToDoEntry entry;
    private final Dialog dialog;
    
    LocationDialogOkListener(ToDoEntry toDoEntry, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.dialog = dialog;
    }
 
    public final void onClick(View arg0)
    {
        Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // The result for request code 55 comes back to the entry's onActivityResult.
        entry.startActivityForResult(settingsIntent, 55);
        dialog.dismiss();        
    }

}
