package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class DoneClickListener3 implements View.OnClickListener
{
    final ToDoEntry entry;

    private final Dialog dialog;

    DoneClickListener3(ToDoEntry toDoEntry, Dialog dialog)
    {
        super();
        entry = toDoEntry;
        this.dialog = dialog;
    }

    @SuppressWarnings("nls")
    public final void onClick(View v)
    {
        if(AppState.isSaving)
        {
            AppState.formPending = false;
            entry.finish();
            Intent broadCastIntent = new Intent(
                "com.lordero.taskease.locationaware.e.ACTION_FORM_ASSSIGNED"
            );
            broadCastIntent.putExtra("TaskId",
                entry.taskRecord.backendDbId
            );
            broadCastIntent.putExtra("TaskTypeId",
                entry.taskRecord.taskTypeId
            );
            // backendDbId must parse as an integer; when it is 0, the local record id goes out as
            // LocTaskId, and any other value sends 0 there.
            int serverTaskId = Integer.parseInt(entry.taskRecord.backendDbId);
            broadCastIntent.putExtra("LocTaskId",
                (serverTaskId == 0) ? entry.taskRecord.id : 0
            );
            broadCastIntent.putExtra("Assigned", 1);
            entry.sendBroadcast(broadCastIntent);
            dialog.dismiss();
        }
        else
        {
            entry.collectFormData("Done");
            dialog.dismiss();
        }
    }
}
