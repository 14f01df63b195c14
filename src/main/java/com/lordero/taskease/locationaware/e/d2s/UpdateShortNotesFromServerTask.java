/*
 * Fetches short notes in the background and hands the reply to the owner on the UI thread.
 * fetchShortNotes sends the owner's requestBody to its requestUri and stores the result in the
 * owner's shared serverResponse field. onPostExecute passes any non-null response to
 * parseShortNotesResponse. The owner's context, requestUri and requestBody must be set before
 * execute.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import org.apache.http.HttpResponse;

final class UpdateShortNotesFromServerTask extends AsyncTask {
   final D2SAsyncTasks owner;

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.fetchShortNotes();
   }

   @Override
   protected final void onPostExecute(Object response) {
      HttpResponse httpResponse = (HttpResponse) response;
      // A null response is skipped silently. Only parse errors are logged.
      if (httpResponse != null) {
         try {
            owner.parseShortNotesResponse(httpResponse);
         } catch (Exception exception) {
            // owner.logger is not checked for null here, so it must already be set when parsing
            // fails.
            owner.logger
                  .logMessage("D2SAsyncTasks Page - UpdateShortNotesFromServerAsyncTask " +
                              "- Writing log in case of exception. Exception is "+
                        exception);
         }
      }
   }

   private UpdateShortNotesFromServerTask(D2SAsyncTasks owner) {
      this.owner = owner;
   }

   /**
    * The byte argument is unused and only selects this package-visible constructor over the
    * private one.
    */
   UpdateShortNotesFromServerTask(D2SAsyncTasks owner, byte marker) {
      this(owner);
   }

   private HttpResponse fetchShortNotes() {
      try {
         owner.serverResponse = 
               Device2ServerClient.sendShortNotesRequest(owner.context,
               owner.requestUri, owner.requestBody);
      } catch (Exception exp) {
         owner.serverResponse = null;
         exp.printStackTrace();
      }
      // Returns the shared owner field, which is cleared when the request fails.
      return owner.serverResponse;
   }
}
