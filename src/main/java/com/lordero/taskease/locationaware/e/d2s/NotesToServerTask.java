/*
 * Uploads a single notes update and tells taskSyncListener through onRangeChanged whether the
 * server accepted it, keyed by the task and note ids read from the request. The constructor takes
 * the owner, whose context, requestUri, requestBody and logger are used, and a Location whose
 * coordinates, provider and accuracy are added to the final log entry. The request runs in
 * doInBackground and leaves its reply in the owner's shared serverResponse field.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.location.Location;
import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final class NotesToServerTask extends AsyncTask {

	final D2SAsyncTasks owner;

	/**
	 * This must be non-null, because onPostExecute reads it for logging on every path.
	 */
	private Location location;

	@Override
	protected final Object doInBackground(final Object... params) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		HttpResponse serverResponse = (HttpResponse) result;
		String responseMessage = "";
		int mobileTemptaskId = 0;
		int tempSnotesId = 0;
		try {
			// Only the first entry of notesUpdates is read; if an id is missing or not an integer,
			// the catch reports false and any id not yet parsed stays 0.
			JSONArray notesUpdates = owner.requestBody.getJSONArray("notesUpdates");
			JSONObject jsonObject = notesUpdates.getJSONObject(0);
			mobileTemptaskId = Integer.parseInt(jsonObject.getString("mobileDBTaskId"));
			tempSnotesId = Integer.parseInt(jsonObject.getString("snotesId"));
			if (serverResponse != null) {
				responseMessage = EntityUtils.toString(serverResponse
						.getEntity());
				responseMessage = new JSONObject(responseMessage)
						.getString("message");

				// Any non-empty message counts as success, so Saved gives true and an empty
				// message gives false.
				if (!responseMessage.equalsIgnoreCase("")) {
					owner.taskSyncListener.onRangeChanged(
							mobileTemptaskId, tempSnotesId, true);
				} else {
					owner.taskSyncListener.onRangeChanged(
							mobileTemptaskId, tempSnotesId, false);
				}

			} else {
				owner.taskSyncListener.onRangeChanged(
						mobileTemptaskId, tempSnotesId, false);
				responseMessage = "response null";
			}
		} catch (Exception e) {
			responseMessage = e.getMessage();
			owner.taskSyncListener.onRangeChanged(
					mobileTemptaskId, tempSnotesId, false);
			
		}
		owner.logger.logAction("D2SAsyncTasks", "UpdateNotesToServerAsyncTask",
				"Response from Webservice call for uri: " + owner.requestUri + " is "
						+ responseMessage + ", Input data is"
						+ owner.requestBody.toString(), location.getLatitude(),
				location.getLongitude(), location.getProvider(),
				location.getAccuracy());

	}

	public NotesToServerTask(final D2SAsyncTasks owner, final Location location) {
		this.owner = owner;
		this.location = location;
	}

	private HttpResponse sendRequest() {
		HttpResponse httpResponse = null;
		try {
			owner.serverResponse = Device2ServerClient.sendRequest(owner.context,
					owner.requestUri, owner.requestBody);
		} catch (Exception e) {
			// Clearing the shared field makes a failed send return null, which onPostExecute
			// reports as false.
			owner.serverResponse = null;
			if (owner.logger == null) {
				owner.logger = FileLogger.getInstance();
			}
			owner.logger.logMessage("D2SAsyncTasks - "
					+ "UpdateNotesToServerAsyncTask - " + "Exception is "
					+ e.getMessage());
		}
		httpResponse = owner.serverResponse;
		return httpResponse;
	}
}
