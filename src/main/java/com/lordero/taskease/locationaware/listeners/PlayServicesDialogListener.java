/*
 * Turns a tap on the warning dialog's button into a Play Store request for the Google Play
 * Services page, launched through the dashboard activity that owns the dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Closes the Google Play Services warning and opens the Play Store page of Google Play Services.
 */
final class PlayServicesDialogListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;
	private final Dialog dialog;

	PlayServicesDialogListener(TaskListDashboard taskListDashboard, Dialog dialog)
	{
		this.dashboard = taskListDashboard;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		// The dialog is dismissed first, so it closes even when the launch below fails.
		dialog.dismiss();
		Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
		try
		{
			dashboard.startActivity(storeIntent);
		} catch (Exception e)
		{
			Log.d("startActivity", "TaskListDashboard -> playServicesDialog -> storeIntent");
		}
	}
}
