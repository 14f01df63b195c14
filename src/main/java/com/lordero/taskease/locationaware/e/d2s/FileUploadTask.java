/*
 * Uploads owner.downloadFile for owner.pendingMcRequest. The pending request is deleted only when
 * the reply exactly matches the success text, ignoring case. Every outcome is logged, then
 * AppUtils.uploadPendingLog is called. The final step sets AppState.logUploadComplete, so that
 * flag means an attempt finished, not that it succeeded.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.data.dao.McRequestDao;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.AppUtils;

final class FileUploadTask extends AsyncTask {
	final D2SAsyncTasks owner ;

	@Override
	protected final Object doInBackground(Object... params) {
		return sendLog();
	}
	
	@Override
	protected final void onPostExecute(Object obj) {
		HttpResponse response = (HttpResponse) obj;
		McRequestDao reqDao = new McRequestDao();
    	if (response != null) {
    		try{
    			String jsonResp = EntityUtils.toString(response.getEntity());
                // The match is on the whole text, so a success reply with other spacing or extra
                // fields takes the else branch and keeps the request.
                if(jsonResp.equalsIgnoreCase("{success: true, message : 'Success'}")){
                	// This is the only branch that removes the request; rejection, exception and
                	// null all leave it in place.
                	McRequestDao.deleteByReqId(this.owner.pendingMcRequest.reqId);
                	this.owner.logger.logMessage("D2SAsyncTasks, SendLogToServer, Response from Webservice call for uri: http://enterprise.server.example/app/WSMobileClientFileUpload.do is "+jsonResp);
                	// Every path, including exceptions and a null response, ends in
                	// uploadPendingLog, so a failed upload does not keep it from running.
                	AppUtils.uploadPendingLog(this.owner.context);
                }else{
                	this.owner.logger.logMessage("D2SAsyncTasks, SendLogToServer, Response from Webservice call for uri: http://enterprise.server.example/app/WSMobileClientFileUpload.do is "+jsonResp);
                	AppUtils.uploadPendingLog(this.owner.context);
                }
    		}catch(Exception e){
    			String err = e.toString() + ", " + e.getMessage();
    			this.owner.logger.logMessage("D2SAsyncTasks, SendLogToServer, Response from Webservice call for uri: http://enterprise.server.example/app/WSMobileClientFileUpload.do is "+err);
    			AppUtils.uploadPendingLog(this.owner.context);
    		}
    	}else {
    		this.owner.logger.logMessage("D2SAsyncTasks, SendLogToServer, Response from Webservice call for uri: http://enterprise.server.example/app/WSMobileClientFileUpload.do is response null");
			AppUtils.uploadPendingLog(this.owner.context);
		}
		// Set after any outcome, including failures.
		if(!AppState.logUploadComplete)
			AppState.logUploadComplete = true;
	}
	
	private FileUploadTask(D2SAsyncTasks contworker) {this.owner = contworker;	}

	FileUploadTask(D2SAsyncTasks contworker, byte unused) {this(contworker);}

	private HttpResponse sendLog() {
		try {		
			// serverResponse is not cleared before the call. The catch sets it to null, so a
			// failure still returns null.
			this.owner.serverResponse = Device2ServerClient.sendFileUploadRequest(this.owner.context, this.owner.downloadFile, this.owner.pendingMcRequest);
        } catch (Exception e) {
        	this.owner.serverResponse = null;
        	this.owner.logger.logMessage("D2SAsyncTasks, SendLogToServer, Exception is" + e);
        }
		return this.owner.serverResponse;
	}
}
