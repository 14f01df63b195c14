package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SaveSettingsClickListener implements android.view.View.OnClickListener
{
	final ToDoSettings settings;

	SaveSettingsClickListener(ToDoSettings toDoSettings)
	{
		settings = toDoSettings;
	}

	@Override
	public final void onClick(View view)
	{
		// Saves and closes only if updateSettings returns true.
		if(ToDoSettings.validateInputs(settings))
		{
			// Driving mode and route colour are stored as ints, while distance and minimum time
			// are kept as the raw text of their fields.
			settings.preferencesEditor.putInt("DrivingMode", settings.drivingMode);
			settings.preferencesEditor.putInt("RouteColor", settings.routeColor);
			settings.preferencesEditor.putString("NearestDistance", settings.nearLocationEdit.getText().toString());
			settings.preferencesEditor.putString("Minimum Time", settings.nearTimeEdit.getText().toString());
			// commit writes synchronously, so the values are stored before finish closes the
			// screen.
			settings.preferencesEditor.commit();
			settings.finish();
		}
	}
}
