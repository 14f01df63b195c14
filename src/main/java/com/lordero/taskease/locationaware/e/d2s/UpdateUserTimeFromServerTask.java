/*
 * Sends a user time request in the background and, once a response comes back, has the owner sync
 * the user's start and end times on the main thread. The response body is not read here; only
 * whether a response arrived matters. Failures in sending or syncing are logged through the
 * owner's file logger, which is fetched and stored on the owner if it is missing.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

final class UpdateUserTimeFromServerTask extends AsyncTask {
   final D2SAsyncTasks owner;

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.sendUserTime();
   }

   @Override
   protected final void onPostExecute(Object result) {
      HttpResponse response = (HttpResponse) result;
      // A null response, which is what a failed send returns, skips the sync without any message.
      if (response != null) {
         try {
            owner.syncUserStartEndTime();
         } catch (Exception e) {
            e.printStackTrace();
            // This repeats the lazy logger setup from the send path, so a sync failure is logged
            // even when sending succeeded.
            if (owner.logger == null) {
               D2SAsyncTasks tasks = owner;
               Context context = owner.context;
               tasks.logger = 
                     FileLogger.getInstance();
            }

            FileLogger logger = owner.logger;
            StringBuilder message = new StringBuilder(
                  "D2SAsyncTasks - UpdateUserTimeFromServer - Exception is ");
            message.append(e.getMessage());
            logger.logMessage(message.toString());
         }
      }
   }

   private UpdateUserTimeFromServerTask(D2SAsyncTasks owner) {
      this.owner = owner;
   }

   /**
    * The byte is ignored; this constructor only gives package code access to the private one.
    */
   UpdateUserTimeFromServerTask(D2SAsyncTasks owner, byte marker) {
      this(owner);
   }

   private HttpResponse sendUserTime() {
      try {
         owner.serverResponse = 
               Device2ServerClient.sendRequest(owner.context, owner.requestUri,
               owner.requestBody);
      } catch (Exception e) {
         owner.serverResponse = null;

         if (owner.logger == null) {
            D2SAsyncTasks tasks = owner;
            Context context = owner.context;
            tasks.logger = 
                  FileLogger.getInstance();
         }

         FileLogger logger = owner.logger;
         StringBuilder message = new StringBuilder(
               "D2SAsyncTasks - UpdateUserTimeFromServer - Exception is ");
         message.append(e.getMessage());
         logger.logMessage(message.toString());
      }

      // Cleared when the request fails, so a failed request returns null.
      return owner.serverResponse;
   }
}
