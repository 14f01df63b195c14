/*
 * Opens the notes dialog in its end mode when notes are marked as started. Otherwise it tells the
 * user, with a long toast, that notes have already ended.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.ui.Dialog.NotesStartDialog;
import com.lordero.taskease.locationaware.constants.Constants;

final class NotesEndClickListener implements View.OnClickListener {
	final ToDoSettings settings;

	NotesEndClickListener(ToDoSettings settings) {
		this.settings = settings;
	}

	
	@Override
	public final void onClick(View view) {
		if (settings.preferences.getBoolean( Constants.notesStartedStatusKey,
				false)) {
			// intent
			if (settings.logoutIntent == null) {
				settings.logoutIntent = new Intent(settings, NotesStartDialog.class);
				settings.logoutIntent.putExtra(Constants.notesDetailsKey, "END");
				
				
				settings.logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			try {
				settings.startActivity(settings.logoutIntent);

				// anim
				settings.overridePendingTransition(R.anim.grow_from_middle,
						R.anim.shrink_to_middle);
			} catch (Exception e) {
				// A failure to start the activity is only logged; the started status stays as it
				// was.
				Log.d("startActivity",
						"TooDooSetting -> OnNotesStopBtnCL ->notesIntent");
				e.printStackTrace();
			}

		} else {
			Toast.makeText(settings.getApplicationContext(), "Already notes end",
					Toast.LENGTH_LONG).show();
		}
	}

}
