package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

import org.apache.http.HttpResponse;

/**
 * Sends the forms request and passes the response, which may be null, to updateServerForms.
 */
final class FormsFromServerTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(final Object... params) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		HttpResponse serverResponse = (HttpResponse) result;
		owner.updateServerForms(serverResponse);
	}

	private FormsFromServerTask(final D2SAsyncTasks owner) {
		this.owner = owner;
	}

	/* The byte parameter only tells this constructor apart from the private one. */
	FormsFromServerTask(final D2SAsyncTasks owner, final byte marker) {
		this(owner);
	}

	/** This method is used to send request to server for forms processing */
	private HttpResponse sendRequest() {
		HttpResponse httpResponse = null;
		try {
			// Cleared first so that a failed send yields null instead of a previous response.
			owner.serverResponse = null;
			owner.serverResponse = Device2ServerClient.sendRequest(owner.context,
					owner.requestUri, owner.requestBody);
		} catch (Exception e) {
			e.printStackTrace();
			// The logger may still be null here, so it is fetched before logging the exception.
			if (owner.logger == null) {
				owner.logger = FileLogger.getInstance();
			}
			owner.logger.logMessage("D2SAsyncTasks - "
					+ "UpdateFormsFromServerAsyncTask - " + "Exception is "
					+ e.getMessage());
		}
		httpResponse = owner.serverResponse;
		return httpResponse;
	}
}
