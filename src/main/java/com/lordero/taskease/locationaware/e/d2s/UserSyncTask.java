/*
 * Sends the owner's user-location request off the main thread. On the main thread it reads the
 * reply, removes from ResendTable the ids it lists, logs the outcome with the request body through
 * the owner's logger, and sets AppState.userLocationSynced.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.locationaware.constants.AppState;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class UserSyncTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(final Object... params) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		HttpResponse serverResponse = (HttpResponse) result;
		String responseMessage = "";
		if (serverResponse != null) {
			try {
				responseMessage = EntityUtils.toString(serverResponse
						.getEntity());
				// responseMessage now holds the reply's "message" value, which is what the log
				// shows.
				responseMessage = new JSONObject(responseMessage)
						.getString("message");
				// Any exception in this block is dropped, and the log then shows whatever
				// responseMessage held at that point.
				if (!responseMessage.equalsIgnoreCase("")) {
					// The message value is itself parsed as a JSON object, and its own "message"
					// field is split on commas into ResendTable ids.
					String[] tempArray = new JSONObject(responseMessage)
							.getString("message").split(",");
					ResendTable resendTable = new ResendTable();
					for (int i = 0; i < tempArray.length; i++) {
						resendTable
								.deleteResend(Integer.parseInt(tempArray[i]));
					}
				}
			} catch (Exception e) {
			}
		} else {
			responseMessage = "response null";
		}
		owner.logger.logMessage("D2SAsyncTasks - "
				+ "UpdateUserLocationToServerAsyncTask - "
				+ "Response from Webservice call for uri: " + owner.requestUri
				+ " is " + responseMessage + ", Input data is"
				+ owner.requestBody.toString());
		// Set on every path, including a null reply.
		AppState.userLocationSynced = true;
	}

	private UserSyncTask(final D2SAsyncTasks owner) {
		this.owner = owner;
	}

	/* The byte parameter only tells this constructor apart from the private one. */
	UserSyncTask(final D2SAsyncTasks owner, final byte marker) {
		this(owner);
	}
	
	/*
	 * This method is used to send request to server
	 */
	private HttpResponse sendRequest() {
		HttpResponse httpResponse = null;
		try {
			owner.serverResponse = Device2ServerClient.sendRequest(owner.context, owner.requestUri,
					owner.requestBody);
		} catch (Exception e) {
			// A failed send returns null, which onPostExecute logs as "response null".
			owner.serverResponse = null;
		}
		httpResponse = owner.serverResponse;
		return httpResponse;
	}
}
