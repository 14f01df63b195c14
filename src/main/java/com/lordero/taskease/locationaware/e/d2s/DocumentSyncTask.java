/*
 * Sends the owner's request URI and body while an indeterminate progress dialog is shown.
 * onPostExecute closes the dialog, then hands a response to processDocumentsResponse. A null
 * response instead calls the owner's completionListener.onTriggered, so the caller is still told
 * the request ended.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;

final class DocumentSyncTask extends AsyncTask {
    final D2SAsyncTasks owner ;
    ProgressDialog progressDialog;


    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(this.owner.context);
        progressDialog.setMessage("Loading Please Wait ..");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
    @Override
    protected final Object doInBackground(Object... params) {
        return sendLoadingRequest();
    }
   @Override
    protected final void onPostExecute(Object obj) {
        HttpResponse response = (HttpResponse) obj;
        // The dialog may already be closed, for instance by the back key, so it is dismissed only
        // while showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            if (response != null) {
                this.owner.processDocumentsResponse(response);
            } else {
                // Without this call, a failed request would leave the listener waiting with no
                // signal.
                this.owner.completionListener.onTriggered();
            }
        } catch (ParseException e) {
                   e.printStackTrace();
        }
    }

    private DocumentSyncTask(D2SAsyncTasks contworker) {

        this.owner = contworker;}

    DocumentSyncTask(D2SAsyncTasks contworker, byte unused) {
        this(contworker);
    }

    private HttpResponse sendLoadingRequest() {
        try {
            // Cleared first so a failed send returns null, not an earlier task's response.
            this.owner.serverResponse = null;
            this.owner.serverResponse = Device2ServerClient.sendRequest(this.owner.context, this.owner.requestUri, this.owner.requestBody);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        return this.owner.serverResponse;
    }

}
