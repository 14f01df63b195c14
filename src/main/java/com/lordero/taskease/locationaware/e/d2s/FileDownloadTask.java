/*
 * Writes the body of the response passed to execute into the owner's update directory, under a
 * name built from the owner's apk base name and extension. It reports percentage progress while
 * copying. It then tells the owner's completion listener true when the copy returned "Success" and
 * false otherwise.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

final class FileDownloadTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(Object[] params1) {
		// execute must receive an HttpResponse[] array itself, as SendRequestTask does for its
		// follow-up task; separate arguments would arrive as an Object[] and fail this cast.
		return downloadFile((HttpResponse[]) params1);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if(((String) result).equalsIgnoreCase("Success")) {
			owner.completionListener.onTriggeredChanged(true);
		} else {
			owner.completionListener.onTriggeredChanged(false);
		}
	}

	/**
	 * Constructor for a AsyncTask managing network comm and background ops.
	 */
	FileDownloadTask(D2SAsyncTasks owner, byte unused) {
		super();
		this.owner = owner;
	}

	/**
	 * Write the response body to the update directory, reporting the progress.
	 */
	private String downloadFile(HttpResponse... responses) {

		// Worker threads are reused, and a thread takes one Looper only.
		if (Looper.myLooper() == null)
			Looper.prepare();

		try {
			// Only the first response is used.
			HttpEntity httpEntity = responses[0].getEntity();
			File dir = new File(owner.updateDirectory);
			dir.mkdirs();

			File file = new File(dir, owner.apkFileBaseName + owner.apkExtension);
			FileOutputStream fileoutputstream = new FileOutputStream(file);
			try {
				InputStream is = httpEntity.getContent();
				try {
					byte[] buffer = new byte[1024];
					long numLoaded = 0L;
					long numTotal = httpEntity.getContentLength();
					int j;
					while ((j = is.read(buffer)) != -1) {
						fileoutputstream.write(buffer, 0, j);
						numLoaded += j;

						// With a known length of 4096 bytes, the first 1024 bytes give 25 and the
						// last read gives 100; an unknown length skips progress.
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
			// Besides the Toast, which needs the Looper prepared above, the failure is reported
			// through the owner's notification.
			owner.showDownloadFailedNotification();
			return "Failure";
		}
	}
}
