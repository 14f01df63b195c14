/*
 * Fetches the APK reply in the background from the owner's requestUri and requestBody, then on the
 * main thread shows the "apk" download notification and passes the reply to a FileDownloadTask.
 * The owner's request fields must be set before execute. A null reply, or any exception while
 * starting the download, reports false to the completion listener.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import org.apache.http.HttpResponse;

final class ApkDownloadTask extends AsyncTask  {
    final D2SAsyncTasks owner ;

    @Override
	protected final Object doInBackground(Object ... obj) {
		return sendApkRequest();
	}
	@Override
	protected final void onPostExecute(Object obj) {
		HttpResponse response = (HttpResponse) obj;
		if(response != null) {
			try{
	    		this.owner.showDownloadNotification("apk");
				new FileDownloadTask(this.owner, (byte)0).execute(new HttpResponse[]{response});
			}catch(IllegalStateException e){
				e.printStackTrace();
	    		this.owner.completionListener.onTriggeredChanged(false);
			}catch(Exception e){
				e.printStackTrace();
	    		this.owner.completionListener.onTriggeredChanged(false);
			}
		} else
			this.owner.completionListener.onTriggeredChanged(false);
	}
	
	private ApkDownloadTask(D2SAsyncTasks contworker) {this.owner = contworker;}

	ApkDownloadTask(D2SAsyncTasks contworker, byte unused) {this(contworker);}
	
	private HttpResponse sendApkRequest() {
		try {
			// Cleared first so a failed send returns null instead of an earlier task's reply.
			this.owner.serverResponse = null;
			this.owner.serverResponse = Device2ServerClient.sendRequest(this.owner.context, this.owner.requestUri, this.owner.requestBody);		
		}catch (Exception e) {
			e.printStackTrace();
		}
		return this.owner.serverResponse;
	}
}
