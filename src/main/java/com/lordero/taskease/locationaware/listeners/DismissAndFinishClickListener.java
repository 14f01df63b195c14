package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DismissAndFinishClickListener implements View.OnClickListener
{
    final ToDoEntry entry;
    private final Dialog dialog;
    
    DismissAndFinishClickListener(ToDoEntry toDoEntry, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.dialog = dialog;
    }
 
    public final void onClick(View arg0)
    {
        // Dismissing first keeps the dialog's window from outliving the finished activity.
        dialog.dismiss();
        entry.finish();
    }
}
