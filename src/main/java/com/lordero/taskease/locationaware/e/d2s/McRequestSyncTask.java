/*
 * Sends the owner's request off the main thread, then passes the reply to the owner's
 * processMcRequests, which returns the ids of the MC requests it handled. When any ids come back,
 * it points the owner at the synched-acknowledgement service and starts AcknowledgeMcRequestTask
 * with those ids. Request and reply travel through the owner's fields, as in the sibling tasks.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.AppUtils;

final class McRequestSyncTask extends AsyncTask {
   final D2SAsyncTasks owner;

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.sendTaskList();
   }

   @Override
   protected final void onPostExecute(Object response) {
      HttpResponse httpResponse = (HttpResponse) response;
      // A null reply, from a failed send, skips all processing and the acknowledgement.
      if (httpResponse != null) {
         try {
            ArrayList mcReqIdArray = this.owner.processMcRequests(httpResponse);
            // An empty list means nothing to acknowledge, so no second request is sent.
            if (mcReqIdArray.size() != 0) {
               try {
                  this.owner.requestUri = URI.create("https://enterprise.workflow.example/service/WSMobileClientSynched.do");
                  JSONObject obj = new JSONObject();
                  // All ids go in the single field MCRequestID, joined with commas by AppUtils.
                  obj.put("MCRequestID", AppUtils.joinWithSeparator(mcReqIdArray, ","));
                  this.owner.requestBody = obj;
                  (new AcknowledgeMcRequestTask(this.owner, (byte)0)).execute(new String[]{""});
               } catch (Exception exp) {
                  exp.printStackTrace();
               }
            }
         } catch (IllegalStateException exp) {
            exp.printStackTrace();
         }
      }

   }

   private McRequestSyncTask(D2SAsyncTasks owner) {
      this.owner = owner;
   }

   McRequestSyncTask(D2SAsyncTasks owner, byte marker) {
      this(owner);
   }

   private HttpResponse sendTaskList() {
      try {
         // Cleared first so an exception in the send leaves null for onPostExecute to skip.
         this.owner.serverResponse = null;
         this.owner.serverResponse = Device2ServerClient.sendRequest(owner.context, owner.requestUri, this.owner.requestBody);
      } catch (Exception exp) {
         exp.printStackTrace();
      }

      return this.owner.serverResponse;
   }
}
