/*
 * Dismisses the dialog once it is cancelled, as by the back key or a touch outside it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class AutoStartCancelListener implements DialogInterface.OnCancelListener
{
	final TaskListDashboard dashboard;

	AutoStartCancelListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}
}
