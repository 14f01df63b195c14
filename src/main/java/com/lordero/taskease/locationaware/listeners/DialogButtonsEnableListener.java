/*
 * Re-enables both notes start and end controls, each button with its layout, then closes the
 * dashboard's info dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DialogButtonsEnableListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	DialogButtonsEnableListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		dashboard.notesStartButton.setEnabled(true);
		dashboard.notesStartLayout.setEnabled(true);
		dashboard.notesEndButton.setEnabled(true);
		dashboard.notesEndLayout.setEnabled(true);
		dashboard.infoDialog.dismiss();
	}
}
