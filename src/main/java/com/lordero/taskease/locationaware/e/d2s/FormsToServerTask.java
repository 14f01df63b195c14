/*
 * Sends the owner's request URI and body in the background, stores the result in
 * owner.serverResponse and hands it, null on failure, to handleFormInsertResponse on the UI
 * thread.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

import org.apache.http.HttpResponse;

/**
 * Sends the device's forms and passes the response, which may be null, to
 * handleFormInsertResponse.
 */
final class FormsToServerTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(final Object... params) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		owner.handleFormInsertResponse((HttpResponse) result);
	}

	FormsToServerTask(final D2SAsyncTasks owner, final byte marker) {
		this.owner = owner;
	}

	private HttpResponse sendRequest() {
		// Cleared first so an exception leaves null rather than a stale response.
		owner.serverResponse = null;
		try {
			owner.serverResponse = Device2ServerClient.sendRequest(owner.context,
					owner.requestUri, owner.requestBody);
		} catch (Exception e) {
			// The logger is created lazily, only when a send fails.
			if (owner.logger == null) {
				owner.logger = FileLogger.getInstance();
			}
			owner.logger.logMessage("D2SAsyncTasks - FormsToServerTask - Exception is "
					+ e.getMessage());
		}
		return owner.serverResponse;
	}
}
