/*
 * On click, tells the user in a long toast that no tasks can take the form. It then clears
 * AppState's form assign mode, broadcasts through TestToDoList that the form is unassigned, and
 * finishes the list activity.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.constants.AppState;

final class NoTaskDismissClickListener
implements View.OnClickListener
{
	final TestToDoList list;
    NoTaskDismissClickListener(TestToDoList list)
    {
    	this.list = list;
    }

  
    @Override
    public final void onClick(View view)
    {
      Toast.makeText(list.getApplicationContext(), "No task's to assign this form.pls try again later.", Toast.LENGTH_LONG).show();
      AppState.formAssignMode = false;
      TestToDoList.broadcastFormUnassigned(list);
      list.finish();
   
    }
}
