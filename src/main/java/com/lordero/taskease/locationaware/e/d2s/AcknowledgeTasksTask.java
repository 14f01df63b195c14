package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

import org.apache.http.HttpResponse;
import org.json.JSONArray;

final class AcknowledgeTasksTask extends AsyncTask {

	final D2SAsyncTasks owner;

	@Override
	protected final Object doInBackground(Object[] params1) {
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.finishTaskRequest((HttpResponse) result);
	}

	/**
	 * Constructor for a AsyncTask managing network comm and background ops.
	 */
	AcknowledgeTasksTask(D2SAsyncTasks owner, byte unused) {
		super();
		this.owner = owner;
	}

	/**
	 * Send the request to the server.
	 **/
	private HttpResponse sendRequest() {

		try {
			owner.serverResponse = null;
			// the request is only sent when the task id list parses as a JSON array
			new JSONArray(owner.requestBody.getString("listOfTasksId").toString());
			owner.serverResponse = Device2ServerClient.sendRequest(owner.context, owner.requestUri, owner.requestBody);
		} catch (Exception e) {
			if(owner.logger == null) {
				owner.logger = FileLogger.getInstance();
			}

			owner.logger.logMessage("D2SAsyncTasks - AcknowledgeTask - Exception is " + e.getMessage());
		}
		return owner.serverResponse;
	}
}
