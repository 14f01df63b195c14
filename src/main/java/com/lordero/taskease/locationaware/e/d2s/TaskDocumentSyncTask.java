/*
 * Fetches a task document in two steps. First a background download request is built from the
 * owner's requestUri, requestBody and taskStatusCode. Then, on the main thread, a notification is
 * shown and a DocumentDownloadTask is started. A null response, or a failure while starting the
 * download, reports false to the owner's completionListener.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import org.apache.http.HttpResponse;

final class TaskDocumentSyncTask extends AsyncTask {
    final D2SAsyncTasks owner ;

    @Override
	protected final Object doInBackground(Object... params) {
		return sendDocumentRequest();
	}
	@Override
	protected final void onPostExecute(Object obj) {
		HttpResponse response = (HttpResponse) obj;
		
		if(response != null) {
			try{
				try{
	    			// Stored on the owner before the download task is created, because that task
	    			// receives only the owner and an empty string.
	    			this.owner.pendingResponse = null;
	    			this.owner.pendingResponse = response;
		    		this.owner.showDownloadNotification("document");
	    			new DocumentDownloadTask(this.owner, (byte)0).execute(new String[]{""});
	    			return;
				}catch(Exception e){
					e.printStackTrace();
		    		this.owner.completionListener.onTriggeredChanged(false);
		    		return;
				}
			}catch(IllegalStateException e){
				e.printStackTrace();
			}
		}
		this.owner.completionListener.onTriggeredChanged(false);
	}
	
	private TaskDocumentSyncTask(D2SAsyncTasks contworker) {this.owner = contworker;}

	TaskDocumentSyncTask(D2SAsyncTasks contworker, byte unused) {this(contworker);}
	
	private HttpResponse sendDocumentRequest() {
		try {
			this.owner.serverResponse = null;
			this.owner.serverResponse = Device2ServerClient.sendDownloadRequest(this.owner.context, this.owner.requestUri, this.owner.requestBody, this.owner.taskStatusCode);		
		}catch (Exception e) {
			e.printStackTrace();
		}
		return this.owner.serverResponse;
	}
}
