/*
 * Offers to delete completed tasks. A click loads the synced done entries through a new
 * LocationDao and, if there are any, shows a confirmation dialog naming their count; with none it
 * only shows a toast. The list, the DAO and the dialog are handed to DeleteCompletedTaskListener,
 * so the confirmed deletion works on the same entries that were counted.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.locationaware.utils.AppUtils;

final class DeleteCompletedTasksClickListener implements android.view.View.OnClickListener
{	
	final ToDoSettings settings;

	DeleteCompletedTasksClickListener(ToDoSettings todosetting)
	{
		settings = todosetting;
	}

	@Override
	public final void onClick(View view)
	{
		LocationDao locdao=new LocationDao(settings.getApplicationContext());
		ArrayList dones = locdao.getSyncedDoneEntries();
		if(dones.size()>0)
		{
		final Dialog deletedialog = AppUtils.createAutoUpdateDialog(settings);

		TextView alterTitle = (TextView)deletedialog.findViewById(R.id.infoTxt);
		// Exactly one entry gets singular wording, "(1) completed Task"; any other count, for
		// example 3, gives "(3) completed Tasks".
		if(dones.size()==1)
			alterTitle.setText("Are you sure,You want to delete ("+dones.size()+") completed Task ?");
		else
		alterTitle.setText("Are you sure,You want to delete ("+dones.size()+") completed Tasks ?");
		Button savebutton = (Button)deletedialog.findViewById(R.id.updateYesBtn);
		savebutton.setText("Sure");
		savebutton.setOnClickListener(new DeleteCompletedTaskListener(this, dones, locdao, deletedialog));

		Button button = (Button)deletedialog.findViewById(R.id.updateNoBtn);
		button.setText("Not now");
		// The cancel button uses DismissDialogListener12 with the same dialog.
		button.setOnClickListener(new DismissDialogListener12(this, deletedialog));	

		deletedialog.show();
		}
		else
		{
			Toast.makeText(settings.getApplicationContext(), "No Compelete task.", Toast.LENGTH_SHORT).show();
		}
	}
}
