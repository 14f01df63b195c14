package com.lordero.taskease.locationaware.device2server;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;

final class DocumentDownloadTask2 extends AsyncTask {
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
	    			this.owner.pendingResponse = null;
	    			this.owner.pendingResponse = response;
		    		this.owner.showDownloadNotification("document");
	    			new DocumentDownloadTask(this.owner, (byte)0).execute(new String[]{""});
	    			return;
				}catch(Exception e){
					e.printStackTrace();
		    		this.owner.completionListener.onDownloadFinished(false);
		    		return;
				}
			}catch(IllegalStateException e){
				e.printStackTrace();
			}
		}
		this.owner.completionListener.onDownloadFinished(false);
	}
	
	private DocumentDownloadTask2(D2SAsyncTasks contworker) {this.owner = contworker;}

	DocumentDownloadTask2(D2SAsyncTasks contworker, byte unused) {this(contworker);}
	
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
