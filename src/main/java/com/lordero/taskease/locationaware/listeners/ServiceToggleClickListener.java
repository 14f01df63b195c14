/*
 * On a click, when the "Service" preference is true and the inputs validate, it stores the same
 * settings as the save button. It then shows the service status alert for settings.serviceOn. When
 * serviceOn is false, it first marks the service off, switches the button to the stop image with a
 * Start label, shows OFF and displays a toast saying the alert service is disabled.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class ServiceToggleClickListener implements android.view.View.OnClickListener
{
	final ToDoSettings settings;

	ServiceToggleClickListener(ToDoSettings toDoSettings)
	{
		settings = toDoSettings;
	}

	@Override
	public final void onClick(View view)
	{
		// The preference defaults to false, and validateInputs is called only when it is true.
		if(settings.preferences.getBoolean("Service", false) && ToDoSettings.validateInputs(settings))
		{
			settings.preferencesEditor.putInt("DrivingMode", settings.drivingMode);
			settings.preferencesEditor.putInt("RouteColor", settings.routeColor);
			settings.preferencesEditor.putString("NearestDistance", settings.nearLocationEdit.getText().toString());
			settings.preferencesEditor.putString("Minimum Time", settings.nearTimeEdit.getText().toString());
			settings.preferencesEditor.commit();
			if(!settings.serviceOn)
			{
				ToDoSettings.markServiceOff(settings);
				settings.serviceBtn.setBackgroundResource(R.drawable.service_stop);
				settings.serviceLabel.setText("Start");
				settings.notifyStatus.setText("OFF");
				Toast.makeText(settings.getApplicationContext(), "Task Ease Alert Service is Disabled", Toast.LENGTH_SHORT).show();
			}
			ToDoSettings.showServiceStatusAlert(settings, settings.serviceOn);
		}
	}
}
