/*
 * Sends a task-status update from the owner's request body off the main thread, saves the same
 * status as a local note, and leaves the reply to the owner's handleTaskUpdateResponse on the main
 * thread.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;
import com.lordero.taskease.locationaware.utils.NotesLocationUpdater;

final class TasksToServerTask extends AsyncTask {
   final D2SAsyncTasks owner;

   @Override
   protected final Object doInBackground(Object[] args) {
      return this.fetchTaskStatus();
   }

   @Override
   protected final void onPostExecute(Object result) {
      HttpResponse response = (HttpResponse) result;
      this.owner.handleTaskUpdateResponse(response);
   }

   private TasksToServerTask(D2SAsyncTasks owner) {
      this.owner = owner;
   }

   TasksToServerTask(D2SAsyncTasks owner, byte marker) {
      this(owner);
   }

   private HttpResponse fetchTaskStatus() {
      try {
         owner.serverResponse = null;
         owner.serverResponse = Device2ServerClient.sendRequest(
               owner.context, owner.requestUri, owner.requestBody);
         // Only the first entry of the body's "tasks" array is read; its taskStatus and taskID
         // feed the note.
         JSONArray ja = new JSONArray(owner.requestBody.get("tasks")
               .toString());
         JSONObject jo = new JSONObject(ja.get(0).toString());
         String taskStatus = jo.getString("taskStatus");
         String taskId = jo.getString("taskID");

         // An empty taskID skips the note. The NotesLocationUpdater is made once and kept on the
         // owner for later tasks, and the note is saved with type "TS" whatever the server
         // replied.
         if (!taskId.equalsIgnoreCase("")) {
            if (owner.responseHelper == null) {
               owner.responseHelper = new NotesLocationUpdater(
                     owner.context);
            }
            owner.responseHelper.setNoteDetails(taskId, taskStatus, "TS");
            owner.responseHelper.saveNote();
         }
      } catch (Exception exp) {
         // Any failure, in the send or in reading the body, is only logged; a failed send leaves
         // the null set above.
         Log.e("TasksToServerTask", "Task status update failed", exp);
      }

      return owner.serverResponse;
   }
}
