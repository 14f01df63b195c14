/*
 * Asks the user to confirm signing out. Each click builds a new dialog with
 * AppUtils.createAutoUpdateDialog, stores it in settings.logoutDialog and relabels its buttons. It
 * then wires the buttons to SignOutConfirmListener and SignOutCancelListener. The cancel listener
 * reaches the dialog only through that field, so the field is set before the buttons are wired and
 * the dialog is shown.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class SignOutClickListener implements android.view.View.OnClickListener
{

    final ToDoSettings settings;

	SignOutClickListener(ToDoSettings toDoSettings)
	{
		settings = toDoSettings;
	}

	@Override
	public final void onClick(View view)
	{
		settings.logoutDialog = AppUtils.createAutoUpdateDialog(settings);

		((TextView)settings.logoutDialog.findViewById(R.id.infoTxt)).setText("Are you sure,You want to sign out the Taskease ?");
		Button savebutton = (Button)settings.logoutDialog.findViewById(R.id.updateYesBtn);
		savebutton.setText("Sure");
		savebutton.setOnClickListener(new SignOutConfirmListener(this));

		Button button = (Button)settings.logoutDialog.findViewById(R.id.updateNoBtn);
		button.setText("Not now");
		button.setOnClickListener(new SignOutCancelListener(this));	

		settings.logoutDialog.show();
	}
}
