/*
 * Sends a crash report to the server in the background and, if the reply is not a failure, deletes
 * the matching resend row. doInBackground posts the owner's requestBody to requestUri through
 * Device2ServerClient and stores the reply in the owner's shared serverResponse field.
 * onPostExecute then reads that reply on the main thread, so the owner's context, requestUri,
 * requestBody and logger must be set before execute.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.locationaware.constants.AppState;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class CrashReportUploadTask extends AsyncTask {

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
				// Any message other than Failure, in any case, is itself parsed as a JSON object
				// to read the crashReportID whose resend entry is deleted.
				if (!responseMessage.equalsIgnoreCase("Failure")) {
					String crashReportID = new JSONObject(responseMessage)
							.getString("crashReportID");
					ResendTable resendTable = new ResendTable();
					resendTable
							.deleteResend(Integer.parseInt(crashReportID));
				}
			} catch (Exception e) {
				// Parse and delete errors are only printed, so the log line and the synced flag
				// below still run.
				e.printStackTrace();
			}
		} else {
			responseMessage = "response null";
		}
		owner.logger.logMessage("D2SAsyncTasks - " + "UpdateCrashReportToServerAsyncTask - "
				+ "Response from Webservice call for uri: " + owner.requestUri
				+ " is " + responseMessage + ", Input data is"
				+ owner.requestBody.toString());
		// This is set on every path, success or not, so it marks that an attempt finished rather
		// than that it succeeded.
		AppState.crashReportSynced = true;
	}

	private CrashReportUploadTask(final D2SAsyncTasks owner) {
		this.owner = owner;
	}

	/* The byte parameter only tells this constructor apart from the private one. */
	CrashReportUploadTask(final D2SAsyncTasks owner, final byte marker) {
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
		}
		// If the send threw, owner.serverResponse is cleared above, so null is returned.
		httpResponse = owner.serverResponse;
		return httpResponse;
	}
}
