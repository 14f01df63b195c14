/*
 * Sends the user's location update in the background, then on the main thread tells the owner's
 * task sync listener whether the server has something pending, along with its task count. The
 * request uri and body come from shared owner fields, and the raw response is kept in the owner's
 * serverResponse. Failures are written to the owner's file logger, which is fetched on first need.
 * The location passed in is used only for the closing log entry.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

final class UpdateUserLocationToServerTask extends AsyncTask {
   final D2SAsyncTasks owner;
   private Location location;

   @Override
   protected final Object doInBackground(Object[] args) {
      return this.sendUserLocation();
   }

   @Override
   protected final void onPostExecute(Object result) {
      HttpResponse response = (HttpResponse) result;
      String logMessage;
      int taskCount = 0;
      int messageTaskCount;
      if (response != null) {
         try {
            String responseString = EntityUtils.toString(response.getEntity());
            JSONObject resObj = new JSONObject(responseString);
            // The body is parsed twice into equal objects, and the second one is the one that gets
            // logged.
            JSONObject resObjS = new JSONObject(responseString);
            logMessage = resObjS.toString();
            String flagIndex = resObjS.getString("message");
            messageTaskCount = resObjS.getInt("taskCount");
            taskCount = resObj.getInt("taskCount");
            // The flag is false only when the message is empty and taskCount is 0. For example, an
            // empty message with taskCount 2 gives (true, 2), an empty message with 0 gives
            // (false, 0), and any non-empty message gives true.
            if (flagIndex.equalsIgnoreCase("") && messageTaskCount == 0) {
               owner.taskSyncListener.onFlagIndexChanged(
                     false, taskCount);
            } else {
               owner.taskSyncListener.onFlagIndexChanged(
                     true, taskCount);
            }

         } catch (Exception exp) {
            // A missing field or an unreadable body reports false, and the count stays 0 unless
            // both taskCount reads got through.
            owner.taskSyncListener.onFlagIndexChanged(false, taskCount);
            logMessage = exp.toString() + ", " + exp.getMessage();
         }
      } else {
         owner.taskSyncListener.onFlagIndexChanged(false, taskCount);
         logMessage = "response null";
      }

      FileLogger logger = owner.logger;
      StringBuilder sbBuilder = new StringBuilder("Response from Webservice call for uri: ");
      sbBuilder.append(owner.requestUri)
            .append(" is ")
            .append(logMessage)
            .append(", Input data is")
            .append(owner.requestBody.toString());
      logMessage = sbBuilder.toString();
      logger.logAction("D2SAsyncTasks", "UpdateUserLocationToServerAsyncTask",
            logMessage, location.getLatitude(), location.getLongitude(),
            location.getProvider(), location.getAccuracy());
   }

   private HttpResponse sendUserLocation() {
      owner.serverResponse = null;
      try {
         owner.serverResponse = Device2ServerClient.sendRequest(
               owner.context, owner.requestUri, owner.requestBody);
      } catch (Exception e) {

         // The logger may not exist yet when this first fails, so the shared instance is fetched
         // and kept on the owner for later use.
         if (owner.logger == null) {
            D2SAsyncTasks tasks = owner;
            Context context = owner.context;
            tasks.logger = FileLogger.getInstance();
         }

         FileLogger logger = owner.logger;
         StringBuilder message = new StringBuilder(
               "D2SAsyncTasks - UpdateUserLocationToServerAsyncTask - Exception is ");
         message.append(e.getMessage());
         logger.logMessage(message.toString());
      }
      // The owner field is reset before the call, so after an exception it holds null rather than
      // an earlier response.
      return owner.serverResponse;
   }

   public UpdateUserLocationToServerTask(D2SAsyncTasks owner,
         Location nowlocation) {
      this.owner = owner;
      location = nowlocation;
   }
}
