/*
 * Sends the owner's requestUri and requestBody in the background and hands the reply to the
 * owner's processDeletedDocumentResponse on the main thread, so all handling of the reply lives in
 * the owner. The reply passes through the owner's shared serverResponse field, and a failed send
 * is logged and arrives as null.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

final class DeletedDocumentAckTask extends AsyncTask {
    final D2SAsyncTasks owner ;

    @Override
    protected final Object doInBackground(Object... params) {
        return sendDeletedDocumentAck();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        HttpResponse response = (HttpResponse) obj;
        this.owner.processDeletedDocumentResponse(response);
    }

    private DeletedDocumentAckTask(D2SAsyncTasks contworker) {
        this.owner = contworker;
    }

    DeletedDocumentAckTask(D2SAsyncTasks contworker, byte unused) {
        this(contworker);
    }

    private HttpResponse sendDeletedDocumentAck() {
        try {
            // Cleared before sending so an exception leaves null rather than a reply from an
            // earlier task.
            this.owner.serverResponse = null;
            this.owner.serverResponse = Device2ServerClient.sendRequest(this.owner.context, this.owner.requestUri, this.owner.requestBody);
        } catch (Exception e) {
            if (this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
            this.owner.logger.logMessage("D2SAsyncTasks - DeletedDocumentAcknowledge - Exception is " + e.getMessage());
        }
        return this.owner.serverResponse;
    }
}
