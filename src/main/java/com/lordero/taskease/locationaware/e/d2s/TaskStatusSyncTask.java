/*
 * Sends the owner's request off the main thread. On the main thread it reads the JSON "message" of
 * the reply as comma-separated ids and deletes each from ResendTable. It then logs the reply text,
 * "response null" or the exception's message, with the request body, and sets
 * AppState.resendNotesSynced whether or not the call succeeded.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.locationaware.constants.AppState;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class TaskStatusSyncTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(final Object... params) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		HttpResponse serverResponse = (HttpResponse) result;
		String responseMessage = "";
		try {
			if (serverResponse != null) {
				responseMessage = EntityUtils.toString(serverResponse
						.getEntity());
				responseMessage = new JSONObject(responseMessage)
						.getString("message");
				// An empty message means no ids; a message of "4,9" deletes entries 4 and 9.
				if (!responseMessage.equalsIgnoreCase("")) {
					String[] tempArray = responseMessage.split(",");
					ResendTable resendTable = new ResendTable();
					for (int i = 0; i < tempArray.length; i++) {
						// A non-numeric id throws NumberFormatException, which ends the loop; ids
						// before it stay deleted and the log shows the exception's message.
						resendTable
								.deleteResend(Integer.parseInt(tempArray[i]));
					}
				}
			} else {
				responseMessage = "response null";
			}
		} catch (Exception e) {
			responseMessage = e.getMessage();
		}
		owner.logger.logMessage("D2SAsyncTasks " + ", "
				+ "UpdateResendNotesToServerAsyncTask " + ", "
				+ "Response from Webservice call for uri: " + owner.requestUri
				+ " is " + responseMessage + ", Input data is"
				+ owner.requestBody.toString());
		// Set on every path, so code that waits on it learns the job ran, not that it succeeded.
		AppState.resendNotesSynced = true;
	}

	private TaskStatusSyncTask(final D2SAsyncTasks owner) {
		this.owner = owner;
	}

	/* The byte parameter only tells this constructor apart from the private one. */
	TaskStatusSyncTask(final D2SAsyncTasks owner, final byte marker) {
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
