package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the settings screen on any broadcast it receives; the intent contents are ignored.
 */
final class SettingsFinishReceiver extends BroadcastReceiver
{
	final ToDoSettings settings;

	SettingsFinishReceiver(ToDoSettings toDoSettings)
	{
		settings = toDoSettings;
	}

	@Override
	public final void onReceive(Context context, Intent intent1)
	{
		settings.finish();
	}
}
