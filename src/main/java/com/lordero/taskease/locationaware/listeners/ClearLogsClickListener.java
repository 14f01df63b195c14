/*
 * Asks for confirmation before clearing the mobile logs. A click builds a new dialog from
 * AppUtils.createAutoUpdateDialog and relabels its yes and no buttons. It wires those buttons to
 * ClearLogsConfirmListener and DialogDismissListener, giving each this listener and the dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class ClearLogsClickListener implements android.view.View.OnClickListener
{
	final ToDoSettings settings;

	ClearLogsClickListener(ToDoSettings toDoSettings)
	{
		settings = toDoSettings;	
	}

	@Override
	public final void onClick(View view)
	{
	    Dialog	deletedialog = AppUtils.createAutoUpdateDialog(settings);

		((TextView)deletedialog.findViewById(R.id.infoTxt)).setText("Are you sure,You want to delete the Mobile logs ?");
		Button savebutton = (Button)deletedialog.findViewById(R.id.updateYesBtn);
		savebutton.setText("Sure");
		savebutton.setOnClickListener(new ClearLogsConfirmListener(this, deletedialog));

		Button button = (Button)deletedialog.findViewById(R.id.updateNoBtn);
		button.setText("Not now");
		button.setOnClickListener(new DialogDismissListener(this, deletedialog));	

		deletedialog.show();	}
}
