/*
 * Posts a deleted-tasks request and handles the reply in one of two modes, chosen by the owner's
 * selectedTaskId. When that value equals delete (case ignored), the outcome is reported through
 * taskSyncListener.onResumeChanged. In the other mode, each id in the reply's deletedids array is
 * removed from the resend table and deletedTasksSynced is set. The request passes through the
 * owner's shared serverResponse field like the other tasks in this package.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.locationaware.constants.AppState;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final class DeletedTaskUpdateTask extends AsyncTask {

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
				// The body is compared as raw text against one exact failure string, so the same
				// content with other spacing or key order counts as success.
				if (!responseMessage
						.equalsIgnoreCase("{deletedids:[],totalCount:0,success:false}")) {
					if (owner.selectedTaskId
							.equalsIgnoreCase("delete")) {
						owner.taskSyncListener.onResumeChanged(true);
					} else {
						JSONArray jsonArray = new JSONObject(responseMessage)
								.getJSONArray("deletedids");
						ResendTable resendTable = new ResendTable();
						// Each entry is converted to its string form and used to delete resend
						// rows by data; an empty array deletes nothing.
						for (int i = 0; i < jsonArray.length(); i++) {
							resendTable.deleteResendByData(jsonArray.get(i)
									.toString());
						}
					}
				} else {
					if (owner.selectedTaskId
							.equalsIgnoreCase("delete")) {
						owner.taskSyncListener.onResumeChanged(false);
					}
				}
			} catch (Exception e) {
				// In delete mode, each failure path (a matched failure body, an exception or a
				// null response) reports false to the listener.
				responseMessage = e.getMessage();
				if (owner.selectedTaskId
						.equalsIgnoreCase("delete")) {
					owner.taskSyncListener.onResumeChanged(false);
				}
			}
		} else {
			responseMessage = "response null";
			if (owner.selectedTaskId
					.equalsIgnoreCase("delete")) {
				owner.taskSyncListener.onResumeChanged(false);
			}
		}
		owner.logger.logMessage("D2SAsyncTasks - "
				+ "UpdateDeletedTask - "
				+ "Response from Webservice call for uri: " + owner.requestUri
				+ " is " + responseMessage + ", Input data is"
				+ owner.requestBody.toString());
		// Only the non-delete mode marks deleted tasks as synced, and it does so even when the
		// request failed.
		if (!owner.selectedTaskId
				.equalsIgnoreCase("delete"))
			AppState.deletedTasksSynced = true;

	}

	private DeletedTaskUpdateTask(final D2SAsyncTasks owner) {
		this.owner = owner;
	}

	/* The byte parameter only tells this constructor apart from the private one. */
	DeletedTaskUpdateTask(final D2SAsyncTasks owner, final byte marker) {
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
		httpResponse = owner.serverResponse;
		return httpResponse;
	}
}
