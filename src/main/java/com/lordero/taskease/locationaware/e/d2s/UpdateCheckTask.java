/*
 * Checks for an app update. The owner's requestUri and requestBody are sent in the background. On
 * the main thread the response body is read into one string and passed to the owner's
 * processUpdateCheckResponse. A null response does nothing, and a failure while reading or
 * processing is printed and logged.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Background thread to manage Auto update.
 */
final class UpdateCheckTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(Object[] params1) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(Object results) {
		HttpResponse httpresponse = (HttpResponse) results;

		try {

			if(httpresponse != null) {

				HttpEntity httpentity = httpresponse.getEntity();

				InputStream is = httpentity.getContent();

				// Decoded as ISO-8859-1 with an 8-character buffer. readLine drops line breaks, so
				// a body made of the lines "{a" and "}" becomes "{a}".
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

				StringBuilder sb = new StringBuilder();

				try {
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					// The reader closes even when a read throws. That exception then reaches the
					// outer catch.
					reader.close();
				}

				String json = sb.toString();

				owner.processUpdateCheckResponse(json);

			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.logger.logMessage("D2SAsyncTasks Page - AutoUpdateAsyncTask - Writing log in case of exception. Exception is "
					+ e);
		}
	}

	/**
	 * Constructor for a AsyncTask managing network comm and background ops.
	 */
	UpdateCheckTask(D2SAsyncTasks owner, byte unused) {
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
			e.printStackTrace();
		}
		return owner.serverResponse;
	}
}
