/*
 * Sends the owner's request URI and JSON body on a background thread and keeps the response in the
 * owner's field. It then starts a ProcessResponseTask with that response.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import org.apache.http.HttpResponse;

final class SendRequestTask extends AsyncTask {
	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(Object[] params) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(Object response) {
		// The response, possibly null, is wrapped in an HttpResponse[] so that the raw varargs
		// execute passes that array through as the parameters.
		new ProcessResponseTask(owner).execute(new HttpResponse[] { (HttpResponse) response });
	}

	/**
	 * Constructor for a AsyncTask managing network comm and background ops.
	 */
	SendRequestTask(D2SAsyncTasks owner, byte unused) {
		super();
		this.owner = owner;
	}

	/**
	 * Send the request to the server.
	 **/
	private HttpResponse sendRequest() {

		try {
			owner.serverResponse = null;

			owner.serverResponse = Device2ServerClient.sendRequest(
					owner.context, owner.requestUri, owner.requestBody);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return owner.serverResponse;
	}
}
