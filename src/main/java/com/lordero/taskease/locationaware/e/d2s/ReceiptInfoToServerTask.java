/*
 * Sends receipt information to the server and reports the outcome through
 * taskSyncListener.onResumeChanged. It reports true when the reply's message is non-empty, and
 * false when the message is empty, the reply is unreadable or the response is null. The request
 * runs in doInBackground using the owner's context, requestUri and requestBody, and its reply
 * passes through the owner's shared serverResponse field.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class ReceiptInfoToServerTask extends AsyncTask {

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
				responseMessage = new JSONObject(responseMessage)
						.getString("message");
				// For example, a body of {"message":"ok"} reports true and {"message":""} reports
				// false; a body without a message key throws and reports false in the catch.
				if (!responseMessage.equalsIgnoreCase("")) {

					owner.taskSyncListener.onResumeChanged(true);
				} else {
					owner.taskSyncListener.onResumeChanged(false);
				}
			} catch (Exception e) {
				responseMessage = e.getMessage();
				owner.taskSyncListener.onResumeChanged(false);
			}
		} else {
			responseMessage = "response null";
			owner.taskSyncListener.onResumeChanged(false);
		}
		owner.logger.logMessage("D2SAsyncTasks - "
				+ "UpdateReceiptInfoToServerAsyncTask - "
				+ "Response from Webservice call for uri: " + owner.requestUri
				+ " is " + responseMessage + ", Input data is"
				+ owner.requestBody.toString());
	}

	private ReceiptInfoToServerTask(final D2SAsyncTasks owner) {
		this.owner = owner;
	}

	/* The byte parameter only tells this constructor apart from the private one. */
	ReceiptInfoToServerTask(final D2SAsyncTasks owner, final byte marker) {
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
			owner.serverResponse = null;
			// The logger is fetched here if the owner has none, so the failure can still be
			// logged; onPostExecute later uses owner.logger directly.
			if (owner.logger == null) {
				owner.logger = FileLogger.getInstance();
			}
			owner.logger.logMessage("D2SAsyncTasks - "
					+ "UpdateReceiptInfoToServerAsyncTask - " + "Exception is "
					+ e.getMessage());
		}
		httpResponse = owner.serverResponse;
		return httpResponse;
	}
}
