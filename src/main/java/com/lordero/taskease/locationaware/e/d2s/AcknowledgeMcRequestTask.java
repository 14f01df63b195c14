/*
 * Sends the stored acknowledgement request on a background thread through
 * Device2ServerClient.sendRequest. Back on the UI thread, it reads the response body and writes it
 * to the owner's log. Request and response pass through fields of the shared D2SAsyncTasks owner
 * rather than through the task's parameters.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

final class AcknowledgeMcRequestTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(Object[] params1) {
		return sendRequest();

	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result argument is ignored; the response is read from the owner's field, which
		// sendRequest set.
		HttpResponse httpresponse = owner.serverResponse;

		try {

			if(httpresponse != null) {

				HttpEntity httpentity = owner.serverResponse.getEntity();

				InputStream is = httpentity.getContent();
				StringBuilder sb = new StringBuilder();
				try {

				// The body is decoded as ISO-8859-1 and its lines are joined without separators,
				// so lines "ab" and "cd" are logged as "abcd".
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				} finally {
					is.close();
				}

				String json = sb.toString();

				owner.logger.logMessage("D2SAsyncTasks Page - AcknowledgeForMCRequest - Result :" + json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.logger.logMessage("D2SAsyncTasks Page - AcknowledgeForMCRequest - Writing log in case of exception. Exception is " + e);
		}
	}

	/**
	 * Constructor for a AsyncTask managing network comm and background ops.
	 */
	AcknowledgeMcRequestTask(D2SAsyncTasks owner, byte unused) {
		super();
		this.owner = owner;
	}

	/**
	 * Send the request to the server.
	 **/
	private HttpResponse sendRequest() {

		try {
			// Cleared first so that a failed send leaves null here rather than an earlier task's
			// response.
			owner.serverResponse = null;

			owner.serverResponse = Device2ServerClient.sendRequest(owner.context, owner.requestUri, owner.requestBody);

		} catch (Exception e) {
			e.printStackTrace();
			owner.logger.logMessage("D2SAsyncTasks Page - AcknowledgeForMCRequest - Writing log in case of exception. Exception is " + e);
		}
		return owner.serverResponse;
	}
}
