/*
 * Runs one upload for UploadDocumentDialog off the main thread. onPreExecute shows an
 * indeterminate progress dialog and stores it on the dialog. doInBackground calls uploadDocument
 * with the dialog's file path, description and remarks. onPostExecute passes a non-null response
 * to handleUploadResponse; a null response goes to handleUploadFailure, followed by
 * onUploadFinished(false).
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.ParseException;

public final class UploadDocumentTask extends AsyncTask {

	public UploadDocumentTask(UploadDocumentDialog uploadDocumentDialog) {
		super();

		this.dialog = uploadDocumentDialog;
	}

	private String doUpload() {
		String uploadFile = null;

		try {
			uploadFile = dialog.uploadDocument(dialog.filePath,
					dialog.description, dialog.remarks);
		} catch (Exception e) {
			// Any exception leaves the result null, which onPostExecute treats as a failure.
			e.printStackTrace();
		}

		return uploadFile;

	}

	protected final Object doInBackground(Object objects[]) {
		return doUpload();
	}

	protected final void onPostExecute(Object obj) {
		String response = (String) obj;
		try {
			if (response != null) {
				dialog.handleUploadResponse(response);
			} else {
				dialog.handleUploadFailure(dialog.uploadFile);
				dialog.callback.onUploadFinished(false);
			}
		} catch (ParseException e) {
			Log.e("Exception", e.getMessage());
			// Only this path dismisses the progress dialog here; the other two paths leave that to
			// the dialog's own handlers.
			dialog.callback.onUploadFinished(false);
			dialog.progressDialog.dismiss();
		}
	}

	protected final void onPreExecute() {
		dialog.progressDialog = new ProgressDialog(dialog);
		dialog.progressDialog.setMessage("Uploading Please Wait ..");
		dialog.progressDialog.setIndeterminate(true);
		dialog.progressDialog.show();
	}

	final UploadDocumentDialog dialog;
}
