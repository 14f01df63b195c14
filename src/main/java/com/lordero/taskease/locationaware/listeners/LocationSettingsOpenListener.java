/*
 * Sends the user to the system location settings when the network location provider is off.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;

final class LocationSettingsOpenListener implements View.OnClickListener
{
	final TaskListDashboard dashboard;

	LocationSettingsOpenListener(TaskListDashboard taskListDashboard)
	{
		this.dashboard = taskListDashboard;
	}

	@Override
	public final void onClick(View v)
	{
		// When the network provider is already enabled the click does nothing and the info dialog
		// stays open.
		if (!dashboard.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			try
			{
				// The info dialog is dismissed before the settings screen starts; if the launch
				// then throws, the dialog is already gone and the error is only logged.
				dashboard.infoDialog.dismiss();
				dashboard.startActivity(myIntent);
				dashboard.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

			} catch (Exception e)
			{
				Log.d("startActivity", "TaskListDashboard -> customDialog -> myIntent");
				e.printStackTrace();
			}
		}
	}
}
