/*
 * Confirm handler for a dashboard dialog: when the network location provider is off, it dismisses
 * the dialog and opens the system location settings with a grow and shrink transition.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;

final class InfoDialogConfirmListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;
	private final Dialog dialog;

	InfoDialogConfirmListener(TaskListDashboard taskListDashboard, Dialog dialog)
	{
		this.dashboard = taskListDashboard;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		// When the network provider is already on, the click does nothing and the dialog stays
		// open.
		if (!dashboard.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			try
			{
				dialog.dismiss();
				dashboard.startActivity(myIntent);
				dashboard.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

			} catch (Exception e)
			{
				// A failed launch is only logged, and by then the dialog has already been
				// dismissed.
				Log.d("startActivity", "TaskListDashboard -> customDialog -> myIntent");
				e.printStackTrace();
			}
		}
	}
}
