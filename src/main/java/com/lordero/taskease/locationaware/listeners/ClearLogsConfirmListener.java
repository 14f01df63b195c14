/*
 * Runs when the user confirms clearing logs. If the external storage directory exists, it starts
 * the settings screen's request task, shows a toast and closes the dialog; otherwise it only shows
 * a toast and leaves the dialog open.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class ClearLogsConfirmListener implements android.view.View.OnClickListener
{
	final ClearLogsClickListener parent;
	private final Dialog dialog;
	ClearLogsConfirmListener(ClearLogsClickListener clearLogsClickListener, Dialog inputdialog)
	{
		parent = clearLogsClickListener;
		dialog=inputdialog;
	}

	@Override
	public final void onClick(View view)
	{
		// Only the existence of the external storage root is checked; the message reports this as
		// the presence of an SD card.
		File file = Environment.getExternalStorageDirectory();
		if(file.exists()){
			ToDoSettings.startRequestTask(parent.settings);
			Toast.makeText(parent.settings.getApplicationContext(), "Log has been cleared", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}else{
			Toast.makeText(parent.settings.getApplicationContext(), "No SD Card in mobile..!", Toast.LENGTH_SHORT).show();
		}

	}
}
