/*
 * Deletes log files from the external storage root in the background, using the cutoff string
 * given at construction. doInBackground runs one scan and always returns "Deleted".
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.lordero.taskease.locationaware.utils.AppUtils;

import java.io.File;

final class RequestSettingsTask extends AsyncTask {

	private final String cutoffDate;

	final ToDoSettings settings;

	RequestSettingsTask(ToDoSettings settings, String cutoffDateString) {
		super();
		this.settings = settings;
		cutoffDate = cutoffDateString;
	}

	
	@Override
	protected final Object doInBackground(Object params[]) {
		return deleteMatchingLogFiles();
	}

	private String deleteMatchingLogFiles() {
		try {
			File taskEASEfile = Environment.getExternalStorageDirectory();
			for (File file : taskEASEfile.listFiles()) {
				// Directories keep the empty name, so they fail the name checks and are never
				// deleted.
				String fileName = "";
				if (file.isFile())
					fileName = file.getName();
				if ((fileName.contains(".TE"))
						&& (fileName.contains("Log.txt"))) {
					fileName = fileName.replace(
							".TE", "");
					fileName = fileName
							.replace("Log.txt", "");
					// After both markers are removed, whatever text remains is compared with
					// cutoffDate, and the file is deleted when AppUtils.isDateAfter returns true.
					if (AppUtils.isDateAfter(fileName, cutoffDate)) {
						file.delete();
					}
				}
			}
		} catch (Exception exception) {
			// Any exception ends the scan early, such as listFiles returning null. Files already
			// deleted stay deleted.
			Log.d("GetTaskeaseLogFiles", exception.getMessage());
		}
		return "Deleted";
	}
}
