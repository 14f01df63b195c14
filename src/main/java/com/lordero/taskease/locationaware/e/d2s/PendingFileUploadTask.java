/*
 * Sends owner.requestUri with owner.requestBody and reads the reply. If the reply exactly matches
 * the success text, ignoring case, the request whose id is the body's "MCRequestID" is deleted.
 * Every outcome is logged with the URI, then AppUtils.uploadPendingLog is called, and
 * AppState.logUploadComplete is set at the end.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.data.dao.McRequestDao;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.AppUtils;

final class PendingFileUploadTask extends AsyncTask {
	final D2SAsyncTasks owner ;

    @Override
	protected final Object doInBackground(Object ... obj) {
		return sendLogAck();
	}
	
	@Override
	protected final void onPostExecute(Object obj) {
		HttpResponse response = (HttpResponse) obj;
		McRequestDao reqDao = new McRequestDao();
    	if (response != null) {
    		try{
    			String jsonResp = EntityUtils.toString(response.getEntity());
                if(jsonResp.equalsIgnoreCase("{success: true, message : 'Success'}")){
                	// getInt throws if the body lacks an integer "MCRequestID". That failure lands
                	// in the catch below, which logs it and keeps the request.
                	McRequestDao.deleteByReqId(this.owner.requestBody.getInt("MCRequestID"));
                	this.owner.logger.logMessage("D2SAsyncTasks, SendLogToServer, Response from Webservice call for uri: "+this.owner.requestUri+" is "+jsonResp);
                	AppUtils.uploadPendingLog(this.owner.context);
                }else{
                	this.owner.logger.logMessage("D2SAsyncTasks, SendLogToServer, Response from Webservice call for uri: "+this.owner.requestUri+" is "+jsonResp);
                	// Called on every path, so a rejected or failed acknowledgement still reaches
                	// uploadPendingLog.
                	AppUtils.uploadPendingLog(this.owner.context);
                }
    		}catch(Exception e){
    			String err = e.toString() + ", " + e.getMessage();
    			this.owner.logger.logMessage("D2SAsyncTasks, SendLogToServer, Response from Webservice call for uri: "+this.owner.requestUri+" is "+err);
    			AppUtils.uploadPendingLog(this.owner.context);
    		}
    	}else {
    		this.owner.logger.logMessage("D2SAsyncTasks, SendLogToServer, Response from Webservice call for uri: "+this.owner.requestUri+" is response null");
			AppUtils.uploadPendingLog(this.owner.context);
		}
		// Set after success and failure alike.
		if(!AppState.logUploadComplete)
			AppState.logUploadComplete = true;
	}
	
	private PendingFileUploadTask(D2SAsyncTasks contworker) {this.owner = contworker;	}

	PendingFileUploadTask(D2SAsyncTasks contworker, byte unused) {this(contworker);}

	private HttpResponse sendLogAck() {
		try {
			// Cleared first so that after an exception the caller sees null, not an earlier
			// response.
			this.owner.serverResponse = null;	
			this.owner.serverResponse = Device2ServerClient.sendRequest(this.owner.context, this.owner.requestUri, this.owner.requestBody);
        }catch (Exception ex) {
			this.owner.logger.logMessage("D2SAsyncTasks, SendLogToServer, Webservice call failed for uri: "+this.owner.requestUri+" : "+ex.toString());
		}
		return this.owner.serverResponse;
	}
}
