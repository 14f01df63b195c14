/*
 * Starts the settings screen's background task on click only when the "FBLogInFlag" preference is
 * true. The flag defaults to false when unset, so without a stored login the user gets a toast
 * instead.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class FacebookLoginClickListener implements android.view.View.OnClickListener
{
	final ToDoSettings settings;

	FacebookLoginClickListener(ToDoSettings toDoSettings)
	{
		settings = toDoSettings;
	}

	@Override
	public final void onClick(View view)
	{
		if(settings.preferences.getBoolean("FBLogInFlag", false))
		{
			ToDoSettings.startBackgroundTask(settings);
		} else
		{
			Toast.makeText(settings.getApplicationContext(), "You have not yet logged into Facebook ", Toast.LENGTH_SHORT).show();
		}
	}
}
