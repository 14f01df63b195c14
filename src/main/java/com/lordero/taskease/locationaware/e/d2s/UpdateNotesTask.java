/*
 * Sends the owner's requestUri and requestBody in the background. On the main thread it reads a
 * documentDeleteArr list of comma-separated ids from the reply and deletes each document from
 * DownloadDocumentStore by its integer id. The completion listener's onTriggered fires after every
 * attempt, whether the reply was null, empty or failed to parse, so the caller can move on.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.data.dao.DownloadDocumentStore;
import com.lordero.taskease.locationaware.utils.FileLogger;

final class UpdateNotesTask extends AsyncTask {
    private String notes;
    public int documentId;
    final D2SAsyncTasks owner ;

    @Override
    protected final Object doInBackground(Object... params) {
        return sendNotes();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        HttpResponse response = (HttpResponse) obj;
        DownloadDocumentStore store = new DownloadDocumentStore();
        if (response != null) {
            try {
                String jsonResp = EntityUtils.toString(response.getEntity());
                // This literal, compared ignoring case, marks an empty list. A value such as '4,8'
                // deletes documents 4 then 8, and a non-numeric id throws, skipping the ids after
                // it.
                if (!jsonResp.equalsIgnoreCase("{documentDeleteArr : ''}")) {
                    JSONObject deletedDocIdsObj = new JSONObject(jsonResp);
                    String deletedDocIds[] = deletedDocIdsObj.getString("documentDeleteArr").split(",");
                    for (String deletedDocId : deletedDocIds) {
                        DownloadDocumentStore.deleteDocumentById(Integer.parseInt(deletedDocId));
                    }
                }
            } catch (Exception e) {
                if (this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
                this.owner.logger.logMessage("D2SAsyncTasks - UpdateNotesToServerAsyncTask - Exception is "+e.getMessage());
            }
        }
        owner.completionListener.onTriggered();
    }

    private HttpResponse sendNotes() {
        try {
            this.owner.serverResponse = Device2ServerClient.sendRequest(this.owner.context, this.owner.requestUri, this.owner.requestBody);
        } catch (Exception e) {
            // Reset on failure so onPostExecute skips parsing instead of reading an earlier reply.
            this.owner.serverResponse = null;
            if (this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
            this.owner.logger.logMessage("D2SAsyncTasks - UpdateNotesToServerAsyncTask - Exception is "+e.getMessage());
        }
        return this.owner.serverResponse;
    }

    /**
     * The request actually sent is taken from the owner's fields, which must be set before
     * execute.
     */
    public UpdateNotesTask(D2SAsyncTasks contworker, int documentId, String comment) {
        this.owner = contworker;

        this.notes = comment;
        this.documentId = documentId;
    }
}
