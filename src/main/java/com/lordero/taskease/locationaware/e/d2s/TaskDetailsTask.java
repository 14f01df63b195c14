/*
 * Runs one request on a background thread, built from the owner's requestUri and requestBody, and
 * reports the result on the main thread.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

import org.apache.http.HttpResponse;

/**
 * Requests the tasks that match the request body and passes the response, which may be null,
 * to handleTaskSyncResponse.
 */
final class TaskDetailsTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(final Object... params) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		owner.handleTaskSyncResponse((HttpResponse) result);
	}

	/**
	 * The marker byte is unused. The owner is the only state this task keeps.
	 */
	TaskDetailsTask(final D2SAsyncTasks owner, final byte marker) {
		this.owner = owner;
	}

	private HttpResponse sendRequest() {
		// Reset before the call, so a thrown request leaves null and handleTaskSyncResponse gets
		// null rather than an earlier response.
		owner.serverResponse = null;
		try {
			owner.serverResponse = Device2ServerClient.sendRequest(owner.context,
					owner.requestUri, owner.requestBody);
		} catch (Exception e) {
			if (owner.logger == null) {
				owner.logger = FileLogger.getInstance();
			}
			owner.logger.logMessage("D2SAsyncTasks - TaskDetailsTask - Exception is "
					+ e.getMessage());
		}
		return owner.serverResponse;
	}
}
