/*
 * Runs on a background thread with the request URI and body stored in the shared D2SAsyncTasks
 * owner, so those fields must be set before execute. The result is both returned and left in
 * owner.serverResponse.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

import org.apache.http.HttpResponse;

/**
 * Requests the task types, custom fields and form definitions changed on the server and passes
 * the response, which may be null, to parseCustomConfigResponse.
 */
final class CustomFieldSyncTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(final Object... params) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		owner.parseCustomConfigResponse((HttpResponse) result);
	}

	CustomFieldSyncTask(final D2SAsyncTasks owner, final byte marker) {
		this.owner = owner;
	}

	private HttpResponse sendRequest() {
		// Cleared first so a failed send yields null rather than a response left by an earlier
		// task.
		owner.serverResponse = null;
		try {
			owner.serverResponse = Device2ServerClient.sendRequest(owner.context,
					owner.requestUri, owner.requestBody);
		} catch (Exception e) {
			// The owner's logger may be unset, so it is fetched on the first failure.
			if (owner.logger == null) {
				owner.logger = FileLogger.getInstance();
			}
			owner.logger.logMessage("D2SAsyncTasks - CustomFieldSyncTask - Exception is "
					+ e.getMessage());
		}
		return owner.serverResponse;
	}
}
