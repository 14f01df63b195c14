/*
 * Fetches tasks from the server in the background and passes the reply to the owner's
 * handleTaskSyncResponse on the UI thread. fetchTasks sends the owner's requestBody to its
 * requestUri and stores the result in the owner's shared serverResponse field, which it then
 * returns. A failed request is printed and written to the file log rather than thrown.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

final class UpdateTasksFromServerTask extends AsyncTask {
   final D2SAsyncTasks owner;

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.fetchTasks();
   }

   @Override
   protected final void onPostExecute(Object result) {
      HttpResponse response = (HttpResponse) result;
      // Unlike the other tasks here, a null response is not filtered out, so
      // handleTaskSyncResponse receives it and must handle null.
      this.owner.handleTaskSyncResponse(response);
   }

   private UpdateTasksFromServerTask(D2SAsyncTasks owner) {
      this.owner = owner;
   }

   /**
    * The byte argument is unused and only exposes the private constructor to the package.
    */
   UpdateTasksFromServerTask(D2SAsyncTasks owner, byte marker) {
      this(owner);
   }

   private HttpResponse fetchTasks() {
      try {
         // Cleared first so that an exception passes null to parseTasksResponse rather than a
         // stale response.
         this.owner.serverResponse = null;
         this.owner.serverResponse = Device2ServerClient.sendRequest(
               this.owner.context, this.owner.requestUri,
               this.owner.requestBody);
      } catch (Exception e) {
         e.printStackTrace();
         // Fetches the shared logger when the owner has none yet, so the failure can still be
         // logged.
         if (this.owner.logger == null) {
            D2SAsyncTasks tasks = this.owner;
            Context context = this.owner.context;
            tasks.logger = FileLogger.getInstance();
         }

         FileLogger logger = this.owner.logger;
         StringBuilder message = new StringBuilder(
               "D2SAsyncTasks - UpdateTasksFromServerAsyncTask - Exception is ");
         message.append(e.getMessage());
         logger.logMessage(message.toString());
      }

      return this.owner.serverResponse;
   }
}
