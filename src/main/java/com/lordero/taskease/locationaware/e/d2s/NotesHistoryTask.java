/*
 * Requests a page of notes history with the owner's requestUri and requestBody. On the main thread
 * it parses the reply through the owner's parseNotesHistoryDetails and gives the list, with the
 * owner's historyPage, to taskSyncListener. The listener is called on every path, so a caller
 * waiting on it is released even when the request fails.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

final class NotesHistoryTask extends AsyncTask {
	final D2SAsyncTasks owner ;

	@Override
	protected final Object doInBackground(Object... params) {
		return sendNotesHistoryRequest();
	}
	@Override
	protected final void onPostExecute(Object obj) {
		HttpResponse response = (HttpResponse)obj;
        // Starts empty so a null reply or a parse exception still reaches the listener as an empty
        // list for the same page.
        ArrayList tempTaskNotifications = new ArrayList();
		if(response != null) {
			try {
                tempTaskNotifications = this.owner.parseNotesHistoryDetails(response);
            	this.owner.taskSyncListener.onListChanged(tempTaskNotifications, this.owner.historyPage);
            } catch(Exception e) {
                this.owner.logger.logMessage("D2SAsyncTasks Page - GetNotesHistoryFromServerAsyncTask - Writing log in case of exception. Exception is "+e);
            	this.owner.taskSyncListener.onListChanged(tempTaskNotifications, this.owner.historyPage);
            }
		} else
			this.owner.taskSyncListener.onListChanged(tempTaskNotifications, this.owner.historyPage);
	}

	private NotesHistoryTask(D2SAsyncTasks contworker) {this.owner = contworker;}

	NotesHistoryTask(D2SAsyncTasks contworker, byte unused) {this(contworker);}

	private HttpResponse sendNotesHistoryRequest() {
		// Cleared before the try so a failed send returns null.
		this.owner.serverResponse = null;
		try {
			this.owner.serverResponse = Device2ServerClient.sendRequest(this.owner.context, this.owner.requestUri, this.owner.requestBody);		
		} catch (Exception e) {
			if(this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
			this.owner.logger.logMessage("D2SAsyncTasks - GetNotesHistoryFromServerAsyncTask - Exception is "+e.getMessage());
		}
		return this.owner.serverResponse;
	}
}
