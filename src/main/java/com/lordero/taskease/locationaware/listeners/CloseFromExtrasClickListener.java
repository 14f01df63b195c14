/*
 * Closes the location dialog with no location chosen and, when the form was opened from one of a
 * fixed set of screens named in the "FromClass" intent extra, resets the form and finishes the
 * activity.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

final class CloseFromExtrasClickListener implements View.OnClickListener
{
    final ToDoEntry entry;
    private final Dialog dialog;
    
    CloseFromExtrasClickListener(ToDoEntry toDoEntry, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.dialog = dialog;
    }

    @SuppressWarnings("nls")
    public final void onClick(View v)
    {
        entry.locationChosen = false;
        dialog.dismiss();  
        
        // With no extras at all, only the dialog is closed and the activity stays open.
        Bundle extras = entry.getIntent().getExtras();
        if(extras != null)
        {
            String callingClass = extras.getString("FromClass");
            // The names are compared ignoring case; any other name leaves the form and activity
            // open.
            if(callingClass.equalsIgnoreCase("TestCategoryList")
                    || callingClass.equalsIgnoreCase("TestToDoList")
                    || callingClass.equalsIgnoreCase("CategoryEntry")
                    || callingClass.equalsIgnoreCase("GetRouteDisplay2")
                    || callingClass.equalsIgnoreCase("ToDoSettings")
                    || callingClass.equalsIgnoreCase("NearestList")
                    || callingClass.equalsIgnoreCase("Help")
                    || callingClass.equalsIgnoreCase("IncomingCallConfirm")
                    || callingClass.equalsIgnoreCase("TaskListDashboard"))
            {
                entry.resetForm();
                entry.finish();
            }
        }
       
    }

}
