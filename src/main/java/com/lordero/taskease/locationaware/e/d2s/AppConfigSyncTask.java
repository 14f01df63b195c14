/*
 * Sends the owner's requestBody to its requestUri off the main thread and hands the reply to the
 * owner's processMcRequests on the main thread. The request and the reply travel through fields of
 * the D2SAsyncTasks owner, which its sibling tasks also use, so the owner must set requestUri and
 * requestBody before execute.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import org.apache.http.HttpResponse;

final class AppConfigSyncTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(final Object... params) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		HttpResponse serverResponse = (HttpResponse) result;
		owner.processMcRequests(serverResponse);
	}

	private AppConfigSyncTask(final D2SAsyncTasks owner) {
		this.owner = owner;
	}

	/* The byte parameter only tells this constructor apart from the private one. */
	AppConfigSyncTask(final D2SAsyncTasks owner, final byte marker) {
		this(owner);
	}
	
	/**
	 * This method is used to send request to server
	 */
	private HttpResponse sendRequest() {
		HttpResponse httpResponse = null;
		try {
			// Cleared first so that a failed send returns null instead of a reply left by an
			// earlier task.
			owner.serverResponse = null;
			owner.serverResponse = Device2ServerClient.sendRequest(owner.context, owner.requestUri,
					owner.requestBody);
		} catch (Exception e) {
		}
		httpResponse = owner.serverResponse;
		return httpResponse;
	}

}
