/*
 * Cancel handler for a dashboard dialog: it enables the notes start and end buttons and their
 * layouts again, then dismisses the dialog passed in at construction.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class InfoDialogCancelListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;
	private final Dialog dialog;

	InfoDialogCancelListener(TaskListDashboard taskListDashboard, Dialog dialog)
	{
		this.dashboard = taskListDashboard;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dashboard.notesStartButton.setEnabled(true);
		dashboard.notesStartLayout.setEnabled(true);
		dashboard.notesEndButton.setEnabled(true);
		dashboard.notesEndLayout.setEnabled(true);
		dialog.dismiss();
	}
}
