/*
 * Parses a forms response on the background thread with owner.parseSyncFormsResponse, producing a
 * list of form ids or null on failure. On the UI thread, null reports
 * notifyFormSyncComplete(false) and an empty list reports true. A non-empty list replaces the
 * owner's request URI and body with {"listOfFormsId": ids} and starts AcknowledgeFormTask, which
 * reads those shared fields.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.utils.FileLogger;

final class ProcessFormsResponseTask extends AsyncTask {
	final D2SAsyncTasks owner ;

    @Override
	protected final Object doInBackground(Object ... objs) {
		// The parameters must be passed as an HttpResponse array; only the first element is
		// parsed.
		return parseFormsIds((HttpResponse[]) objs);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		JSONArray formIds = (JSONArray)obj;
        try {
        	if(formIds != null) {
                // An empty id list means nothing needs acknowledging, so the sync is reported
                // complete straight away.
                if (formIds.length() == 0) {
                	this.owner.notifyFormSyncComplete(true);
                } else {
                	// Overwrites the shared URI and body, so any other task still reading them
                	// sees these values.
                	this.owner.requestUri = URI.create("https://enterprise.server.example/app/WSReadAcknowladgement.do");
                	JSONObject forms = new JSONObject();
                	forms.put("listOfFormsId", formIds);
                	this.owner.requestBody = forms;
                    try {
                        new AcknowledgeFormTask(this.owner, (byte)0).execute(new String[]{""});
                    } catch (Exception e) {
                    	e.printStackTrace();

                        if(this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
                        this.owner.logger.logMessage("D2SAsyncTasks - SyncFormsFromServer - Exception is "+e.getMessage());
                    }
                }
            } else
            	this.owner.notifyFormSyncComplete(false);
        } catch(Exception e) {
            if(this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
            this.owner.logger.logMessage("D2SAsyncTasks - SyncFormsFromServer - Exception is "+e.getMessage());
        }
	}

	private ProcessFormsResponseTask(D2SAsyncTasks contworker) {this.owner = contworker;	}

	ProcessFormsResponseTask(D2SAsyncTasks contworker, byte unused) {this(contworker);}

	private JSONArray parseFormsIds(HttpResponse ... responses) {
		JSONArray formIds = null;
        try {
            // Any parse failure leaves formIds null, which onPostExecute reports as an
            // unsuccessful sync.
            formIds = this.owner.parseSyncFormsResponse(responses[0]);
        } catch(Exception e) {
            if(this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
            this.owner.logger.logMessage("D2SAsyncTasks - SyncFormsFromServer - Exception is "+e.getMessage());
        }
        return formIds;
	}
}
