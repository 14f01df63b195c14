/*
 * OK handler for TaskInfoDialog. It saves a preference so the task info is not shown again. It
 * then zeroes the three static counters in Constants and the three stored task counts, dismisses
 * the dialog and calls the host's onCleared.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.view.View;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

final class TaskInfoOkListener implements View.OnClickListener {

	TaskInfoOkListener(TaskInfoDialog taskInfoDialog) {
		this.taskInfoDialog = taskInfoDialog;
	}

	public final void onClick(View v) {
		PreferenceStore.putBoolean(taskInfoDialog.context,
				Constants.PREF_SHOW_TASK_INFO, false);

		Constants.counterS = 0;
		Constants.counterT = 0;
		Constants.counterR = 0;
		PreferenceStore.putInt(taskInfoDialog.context, "task_inserted_count",
				0);
		PreferenceStore.putInt(taskInfoDialog.context, "task_updated_count",
				0);
		PreferenceStore.putInt(taskInfoDialog.context, "task_deleted_count",
				0);
		taskInfoDialog.dismiss();
		// Called last, so the host can rely on the static counters already being zero.
		taskInfoDialog.host.onCleared();
	}

	final TaskInfoDialog taskInfoDialog;
}
