/*
 * Sends the owner's pending receipt request in the background, then on the main thread removes
 * each id the server acknowledges from the resend table. The request uri and body come from shared
 * owner fields, and the response is also stored in the owner's serverResponse, so those fields
 * must be set before execute. Every outcome is logged and ends by setting AppState.receiptUpdated.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.FileLogger;

final class UpdateReceiptInfoToServerTask extends AsyncTask {
   final D2SAsyncTasks owner;

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.sendReceiptRequest();
   }

   @Override
   protected final void onPostExecute(Object result) {
      HttpResponse response = (HttpResponse) result;
      String responseMessage;
      if (response != null) {
         try {
            String responseString = EntityUtils.toString(response.getEntity());
            JSONObject resObj = new JSONObject(responseString);
            // The top-level message is itself a JSON string, and an empty message means there is
            // nothing to delete. For example, a message holding {"message":"3,7"} deletes resend
            // rows 3 and 7.
            responseMessage = resObj.getString("message");
            if (!responseMessage.equalsIgnoreCase("")) {
               JSONObject resendObj = new JSONObject(responseMessage);
               String ids = resendObj.getString("message");
               String[] idArray = ids.split(",");
               new ResendTable();

               for (int i = 0; i < idArray.length; ++i) {
                  // A non-numeric id throws and ends the loop, but the ids before it stay deleted
                  // and the error text is logged.
                  ResendTable.deleteResend(Integer.parseInt(idArray[i]));
               }
            }
         } catch (Exception exp) {
            responseMessage = exp.getMessage();
         }
      } else {
         responseMessage = "response null";
      }

      FileLogger logger = this.owner.logger;
      StringBuilder sbBuilder = new StringBuilder(
            "D2SAsyncTasks - UpdateReceiptInfoToServerAsyncTask - Response from Webservice call for uri: ");
      Object requestUri = this.owner.requestUri;
      sbBuilder.append(requestUri)
            .append(" is ")
            .append(responseMessage)
            .append(", Input data is")
            .append(this.owner.requestBody.toString());
      logger.logMessage(sbBuilder.toString());
      // This is set on every path, failures included, so it marks that a reply was handled rather
      // than that it succeeded.
      AppState.receiptUpdated = true;
   }

   private UpdateReceiptInfoToServerTask(D2SAsyncTasks owner) {
      this.owner = owner;
   }

   /**
    * The byte is ignored; this constructor gives package code a way to build the task, since the
    * one-argument constructor is private.
    */
   UpdateReceiptInfoToServerTask(D2SAsyncTasks owner, byte marker) {
      this(owner);
   }

   private HttpResponse sendReceiptRequest() {
      try {
         owner.serverResponse = Device2ServerClient.sendRequest(
               owner.context, owner.requestUri, owner.requestBody);
      } catch (Exception exception) {
         owner.serverResponse = null;
      }
      // The field is cleared when the request fails, so a failed request returns null.
      return owner.serverResponse;
   }
}
