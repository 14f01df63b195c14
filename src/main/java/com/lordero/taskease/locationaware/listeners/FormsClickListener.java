/*
 * Opens the FormsList screen for the task already chosen in the activity, passing its id, backend
 * id and task type as extras.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class FormsClickListener
implements View.OnClickListener
{
	final TestToDoList list;
	FormsClickListener(TestToDoList list)
    {
    	this.list = list;
    }

  
	@Override
	public final void onClick(View view)
	{
	  // The task selected in the list.
      int i = list.taskId;
	  // Relies on taskId having been set on the activity by another handler, and reloads
	  // currentTask from the DAO on each tap.
	  list.currentTask = list.locationDao.loadLocAware(i);
	  Intent intent = new Intent(list, FormsList.class);
	  Bundle extras = new Bundle();
	  extras.putInt("LocID", i);
	extras.putString("backendDBId", list.currentTask.backendDbId);
	extras.putInt("taskTypeID", list.currentTask.taskTypeId);
      intent.putExtras(extras);
      list.startActivity(intent);
    }
}
