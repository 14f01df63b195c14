package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

import org.apache.http.HttpResponse;

/**
 * Background thread to manage Acknowledgement of forms.
 */
final class AcknowledgeFormTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(Object[] params1) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.finishRequest((HttpResponse) result);
	}

	/**
	 * Constructor for a AsyncTask managing network comm and background ops.
	 */
	AcknowledgeFormTask(D2SAsyncTasks owner, byte unused) {
		super();
		this.owner = owner;
	}

	/**
	 * Send the request to the server.
	 */
	private HttpResponse sendRequest() {

		try {
			owner.serverResponse = null;

			owner.serverResponse = Device2ServerClient.sendRequest(owner.context, owner.requestUri, owner.requestBody);

		} catch (Exception e) {
			if(owner.logger == null) {
				owner.logger = FileLogger.getInstance();
			}

			owner.logger.logMessage("D2SAsyncTasks - AcknowledgeForm - Exception is " + e.getMessage());
		}
		return owner.serverResponse;
	}
}
