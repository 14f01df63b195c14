/*
 * When the dialog is cancelled, clears the shared AppState form assign flag and calls
 * TestToDoList.broadcastFormUnassigned for the list activity.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.locationaware.constants.AppState;

final class NoTaskCancelListener
implements DialogInterface.OnCancelListener
{
	final TestToDoList list;
    NoTaskCancelListener(TestToDoList list)
    {
    	this.list = list;
    }

  
    @Override
    public final void onCancel(DialogInterface dialog)
    {
      AppState.formAssignMode = false;
      TestToDoList.broadcastFormUnassigned(list);
    }
}
