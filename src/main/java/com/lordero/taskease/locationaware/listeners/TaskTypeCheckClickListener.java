/*
 * Checks whether any task type is assigned to the form's type before leaving. If none is, it warns
 * the user, resets the form, clears the form-open flag, broadcasts an update and finishes.
 * Otherwise it marks the form as selected, opens the task list and finishes. The dialog is
 * dismissed on both paths.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.locationaware.constants.AppState;

final class TaskTypeCheckClickListener implements View.OnClickListener {
	final FormActivity activity;
	TaskTypeCheckClickListener(FormActivity activity, Dialog Exit) {
		this.activity=activity;
		this.Exit=Exit;
	}
	@Override
	public final void onClick(View v) {
		
		
		
		if (activity.taskCountQueries == null) {
			activity.taskCountQueries = new TaskCountQueries();
		}

		
	
		// An empty result list for the form type selects the warning path.
		if (TaskCountQueries.getTaskCountsByFormType(
				activity.formData.formTypeId).size() == 0) {
			Toast.makeText(
					activity,
					"Sorry ,No tasktype assigned to this form.Please contact admin.",
					Toast.LENGTH_LONG).show();
			
			activity.resetForm();
			AppState.formOpen = false;
activity.sendBroadcast(activity.updateIntent); 		
		
Exit.dismiss();
			
activity.finish();

			return;

		} else {
			// Recorded in FormsList's static field before the task list is opened.
			FormsList.selectedForm = activity.formData;
			
			Exit.dismiss();
			activity.openTaskList();
			activity.finish();
			return;
		}
		
		
	}
	private final  Dialog Exit;
}
