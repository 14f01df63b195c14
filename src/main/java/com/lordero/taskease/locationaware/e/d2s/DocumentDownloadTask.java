/*
 * Saves the owner's pending server response to the download directory, using the task reference as
 * the file name, and reports percentage progress while copying. The background step returns
 * "Success" or "Failure". The UI step then informs the owner's completion listener and records a
 * note for the selected task, and on failure it deletes the file.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.NotesLocationUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

final class DocumentDownloadTask extends AsyncTask {

	final D2SAsyncTasks owner;
	String fileName;
	String directoryPath;

	@Override
	protected final Object doInBackground(Object[] params1) {
		return downloadFile();
	}

	@Override
	protected final void onPostExecute(Object result) {

		String downloadStatus = (String) result;

		File file = new File(directoryPath + fileName);

		if(downloadStatus.equalsIgnoreCase("Success")) {

			// The listener is told true before the file check, so it hears of success even when
			// the file is not found.
			owner.completionListener.onTriggeredChanged(true);
			if(file.exists()) {
				Toast.makeText(owner.context, "Document download Successfull.\n" + directoryPath + fileName, Toast.LENGTH_LONG)
						.show();
				if(owner.responseHelper == null) {
					owner.responseHelper = new NotesLocationUpdater(owner.context);
				}
				owner.responseHelper.setNoteDetails(owner.selectedTaskId, "Downloaded " + fileName, "DS");
				owner.responseHelper.saveNote();

			}

		} else {
			// Removes whatever part of the file was written before the failure.
			file.delete();
			if(owner.responseHelper == null) {
				owner.responseHelper = new NotesLocationUpdater(owner.context);
			}
			owner.responseHelper.setNoteDetails(owner.selectedTaskId, "Download failed " + fileName, "DS");
			owner.responseHelper.saveNote();
			owner.completionListener.onTriggeredChanged(false);
		}
	}

	/**
	 * Constructor for a AsyncTask managing network comm and background ops.
	 */
	DocumentDownloadTask(D2SAsyncTasks owner, byte unused) {
		super();
		this.owner = owner;
		// Name and directory are captured when the task is built, so later changes to the owner or
		// Constants do not affect this download.
		fileName = owner.taskReference;
		directoryPath = Constants.downloadDirectory;
	}

	/**
	 * Write the pending response body to the download directory, reporting the progress.
	 */
	private String downloadFile() {

		// A Looper is prepared because the catch block below builds a Toast on this worker thread.
		try {
			// Worker threads are reused, and a thread takes one Looper only.
			if (Looper.myLooper() == null)
				Looper.prepare();
			HttpEntity httpEntity = owner.pendingResponse.getEntity();
			File dir = new File(directoryPath);
			dir.mkdirs();

			File file = new File(dir, fileName);
			// Opening the stream truncates any existing file of the same name.
			FileOutputStream fileoutputstream = new FileOutputStream(file);
			try {
				InputStream is = httpEntity.getContent();
				try {
					long numTotal = httpEntity.getContentLength();
					byte[] buffer = new byte[1024];
					long numLoaded = 0L;

					int j;
					while ((j = is.read(buffer)) != -1) {
						fileoutputstream.write(buffer, 0, j);
						numLoaded += j;
						// Progress is the integer percentage of the content length, e.g. 512 of
						// 2048 bytes gives 25. When the length is unknown (-1) or zero, no
						// progress is reported.
						if (numTotal > 0) {
							Log.d("Loading", String.valueOf(((int) ((numLoaded * 100L) / numTotal))));
							int progress = (int) ((numLoaded * 100L) / numTotal);
							owner.updateDownloadProgress(progress);
						}
					}
				} finally {
					is.close();
				}
			} finally {
				fileoutputstream.close();
			}
			return "Success";
		} catch (IOException e) {
			Toast.makeText(owner.context, "Document Download unsuccessfull.", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			owner.showDownloadFailedNotification();
			return "Failure";
		}
	}
}
