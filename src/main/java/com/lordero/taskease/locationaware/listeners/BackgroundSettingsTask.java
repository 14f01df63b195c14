/*
 * Wraps a logout around a progress dialog: onPreExecute shows logoutProgress, doInBackground does
 * no work and returns true, and onPostExecute dismisses the dialog and on true stores FBLogInFlag
 * as false.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

final class BackgroundSettingsTask extends AsyncTask {
	final ToDoSettings settings;

	BackgroundSettingsTask(ToDoSettings settings, byte unused) {
		super();
		this.settings = settings;
	}


	
	@Override
	protected final void onPreExecute() {
		settings.logoutProgress.show();
	}

	
	@Override
	protected final Object doInBackground(Object aobj[]) {
		return true;
	}

	
	@Override
	protected final void onPostExecute(Object obj) {
		Boolean isLogged = (Boolean) obj;
		settings.logoutProgress.dismiss();
		if (isLogged) {
			// commit writes synchronously, so the flag is stored before the toast appears.
			settings.preferencesEditor.putBoolean("FBLogInFlag", false);
			settings.preferencesEditor.commit();

			Toast.makeText(settings.getApplicationContext(),
					"Logged Out from Facebook successfully", Toast.LENGTH_SHORT)
					.show();
		}else{
			Toast.makeText(settings.getApplicationContext(),
					"Error Logging Out. Please try again.", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
