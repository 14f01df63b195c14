/*
 * Posts a task status update in the background and reports the outcome to the owner's task sync
 * listener on the main thread. It then logs the reply together with the location handed in at
 * construction. The uri and body are read from shared owner fields, and the raw response is stored
 * in the owner's serverResponse.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.location.Location;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.FileLogger;

final class UpdateTaskStatusToServerTask extends AsyncTask {
   final D2SAsyncTasks owner;
   private Location location;

   @Override
   protected final Object doInBackground(Object[] params) {
      return sendTaskStatus();
   }

   @Override
   protected final void onPostExecute(Object result) {
      // result is HttpResponse
      HttpResponse response = (HttpResponse) result;
      String responseMessage;
      if (response != null) {
         try {
            String responseString = EntityUtils.toString(response.getEntity());
            JSONObject resObj = new JSONObject(responseString);
            responseMessage = resObj.getString("message");

            // Only a message equal to Success, ignoring case, counts as success. Failure, any
            // other text, a missing message, an unreadable body or a null response all report
            // false.
            if (responseMessage.equalsIgnoreCase("Success")) {
               owner.taskSyncListener.onStartChanged(true);
            } else if (responseMessage.equalsIgnoreCase("Failure")) {
               owner.taskSyncListener.onStartChanged(false);
            } else {
               owner.taskSyncListener.onStartChanged(false);
            }
           

         } catch (Exception exp) {
            responseMessage = exp.getMessage();
            owner.taskSyncListener.onStartChanged(false);
         }
      } else {
         owner.taskSyncListener.onStartChanged(false);
         responseMessage = "response null";
      }

      FileLogger logger = owner.logger;
      // The owner fields are read again here, so the log shows whatever they hold when the task
      // finishes.
      StringBuilder sbBuilder = new StringBuilder("Response from Webservice call for uri: ");
      sbBuilder.append(owner.requestUri)
            .append(" is ")
            .append(responseMessage)
            .append(", Input data is")
            .append(owner.requestBody.toString());
      String logMessage = sbBuilder.toString();
      // The location must be non-null, because its coordinates, provider and accuracy go into the
      // log entry.
      logger.logAction("D2SAsyncTasks", "UpdateTaskStatusToServerAsyncTask",
            logMessage, location.getLatitude(), location.getLongitude(),
            location.getProvider(), location.getAccuracy());
   }

   /**
    * The location is used only for logging and is not part of the request sent.
    */
   public UpdateTaskStatusToServerTask(D2SAsyncTasks owner, Location nowlocation) {
      this.owner = owner;
      location = nowlocation;
   }

   private HttpResponse sendTaskStatus() {
      try {
         owner.serverResponse = Device2ServerClient.sendRequest(owner.context,
                owner.requestUri, owner.requestBody);
      } catch (Exception exception) {
         owner.serverResponse = null;
      }
      // Exceptions are dropped and the shared owner field is cleared, so a failed request returns
      // null.
      return owner.serverResponse;
   }
}
