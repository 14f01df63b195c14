package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class ChangePasswordClickListener implements android.view.View.OnClickListener
{
	final ToDoSettings settings;

	ChangePasswordClickListener(ToDoSettings toDoSettings)
	{
		settings = toDoSettings;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent1 = new Intent(settings, PasswordSettings.class);
		intent1.setFlags(0x10000000);
		try {
			settings.startActivity(intent1);
			// overridePendingTransition follows startActivity so that the animations apply to this
			// launch.
			settings.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
			
		} catch (Exception e) {
			Log.d("startActivity", "TooDooSetting -> onChangePwdClick ->intent");
			e.printStackTrace();
		}
	}
}
