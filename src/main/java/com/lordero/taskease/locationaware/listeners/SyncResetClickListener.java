/*
 * Resets the sync state from the sync dialog: it stores the alarm flag as false, zeroes the three
 * shared counters and then calls the activity's onCleared.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

final class SyncResetClickListener implements View.OnClickListener
{
	final TaskSyncDialogActivity activity;

	SyncResetClickListener(TaskSyncDialogActivity taskSyncDialogActivity)
	{
		this.activity = taskSyncDialogActivity;
	}

	@Override
	public final void onClick(View v)
	{
		PreferenceStore.putBoolean(activity.getApplicationContext(), Constants.alarmFlagKey, false);
		// The chained assignment sets counterR, counterT and counterS to 0, all in one statement.
		Constants.counterS = Constants.counterT = Constants.counterR = 0;
		activity.onCleared();
	}
}
