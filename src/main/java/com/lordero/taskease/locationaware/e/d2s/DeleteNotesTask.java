/*
 * Sends the owner's requestUri and requestBody in the background. On the main thread it reads the
 * reply as a JSON object whose documentDeleteArr string lists ids separated by commas, and removes
 * each listed id from ResendTable. The reply passes through the owner's shared serverResponse
 * field. Failures in sending or parsing are only logged, through the owner's FileLogger, which is
 * fetched when unset.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.data.dao.DownloadDocumentStore;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.locationaware.utils.FileLogger;

final class DeleteNotesTask extends AsyncTask {
    final D2SAsyncTasks owner ;

    @Override
    protected final Object doInBackground(Object... params) {
        return sendNotesUpdate();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        HttpResponse response = (HttpResponse) obj;
        DownloadDocumentStore store = new DownloadDocumentStore();
        try {
            if (response != null) {
                String jsonResp = EntityUtils.toString(response.getEntity());
                // A body equal to this literal, ignoring case, means nothing was deleted and skips
                // parsing; a documentDeleteArr of '12,15' instead yields the ids "12" and "15".
                if (!jsonResp.equalsIgnoreCase("{documentDeleteArr : ''}")) {
                    JSONObject deletedDocIdsObj = new JSONObject(jsonResp);
                    String deletedDocIds[] = deletedDocIdsObj.getString("documentDeleteArr").split(",");
                    ResendTable resendTable = new ResendTable();
                    for(int i=0;i<deletedDocIds.length;i++) {
                        ResendTable.deleteResendByData(deletedDocIds[i]);
                    }
                }
            }
        } catch (Exception e) {
            if (this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
            this.owner.logger.logMessage("D2SAsyncTasks - UpdateNotesToServerAsyncTask - Exception is "+e.getMessage());
        }
    }

    public DeleteNotesTask(D2SAsyncTasks contworker) {
        this.owner = contworker;
    }

    private HttpResponse sendNotesUpdate() {
        try {
            this.owner.serverResponse = Device2ServerClient.sendRequest(this.owner.context, this.owner.requestUri, this.owner.requestBody);
        } catch (Exception e) {
            // Reset here so a failed send yields null and onPostExecute does nothing.
            this.owner.serverResponse = null;
            if (this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
            this.owner.logger.logMessage("D2SAsyncTasks - UpdateNotesToServerAsyncTask - Exception is "+e.getMessage());
        }
        return this.owner.serverResponse;
    }
}
