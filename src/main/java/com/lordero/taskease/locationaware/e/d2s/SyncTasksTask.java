/*
 * Handles a task-sync reply. The background step extracts task ids through the owner's
 * parseTaskSyncResponse and records a note for them through NotesLocationUpdater. The main-thread
 * step either reports completion or starts an AcknowledgeTasksTask. It is executed with the
 * HttpResponse to process, and it overwrites the owner's shared requestUri and requestBody before
 * starting the next task.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.NotesLocationUpdater;

final class SyncTasksTask extends AsyncTask {
	final D2SAsyncTasks owner ;

    @Override
	protected final Object doInBackground(Object ... objs) {
		return parseTaskIds((HttpResponse[]) objs);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		JSONArray taskIds = (JSONArray)obj;
        try {
        	if(taskIds != null) {
                // An empty array reports success at once; null means parsing failed and reports
                // false.
                if (taskIds.length() == 0) {
                	this.owner.notifyTaskSyncComplete(true);
                } else {
                	// The acknowledgement target and the id list are placed on the owner before
                	// the new task is started with it.
                	this.owner.requestUri = URI.create("https://enterprise.server.example/app/response.htm");
                	JSONObject tasks = new JSONObject();
                	tasks.put("listOfTasksId", taskIds);
                	this.owner.requestBody = tasks;
                    try {
                        new AcknowledgeTasksTask(this.owner, (byte)0).execute(new String[]{""});
                    } catch (Exception e) {	
                    	e.printStackTrace();

                        if(this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
                        this.owner.logger.logMessage("D2SAsyncTasks - SyncTasksFromServer - Exception is "+e.getMessage());
                    }
                }
            } else
            	this.owner.notifyTaskSyncComplete(false);
        } catch(Exception e) {
            if(this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
            this.owner.logger.logMessage("D2SAsyncTasks - SyncTasksFromServer - Exception is "+e.getMessage());
        }
	}

	private SyncTasksTask(D2SAsyncTasks contworker) {this.owner = contworker;	}

	SyncTasksTask(D2SAsyncTasks contworker, byte unused) {this(contworker);}

	private JSONArray parseTaskIds(HttpResponse ... responses) {
		JSONArray taskIds = null;
        try {
            // Only the first response is read; a parse exception is logged and leaves taskIds
            // null.
            taskIds = this.owner.parseTaskSyncResponse(responses[0]);
        } catch(Exception e) {
            if(this.owner.logger == null) this.owner.logger = FileLogger.getInstance();
            this.owner.logger.logMessage("D2SAsyncTasks - SyncTasksFromServer - Exception is "+e.getMessage());
        }
        if(taskIds != null) {
            try {
		        JSONObject singleTask = null;
		        String taskIdList = "";
		        for (int i = 0; i < taskIds.length(); i++) {
		        	// Each array element is a JSON string holding a taskID; for taskIDs 7 and 9
		        	// the loop builds "7,9".
		        	singleTask = new JSONObject(taskIds.getString(i));
		            if (i == 0) { 
		                taskIdList = singleTask.getString("taskID");
		            } else {
		                taskIdList += "," + singleTask.getString("taskID");
		            }
		        }
		
		        // Several ids go through setTaskNoteDetails and syncNotes as a split array, and a
		        // single id goes through setNoteDetails and saveNote; the helper is created once
		        // and kept on the owner.
		        if (taskIds.length()>1) {
		        	if(this.owner.responseHelper == null) 
		        		this.owner.responseHelper = new NotesLocationUpdater(this.owner.context);
		        	
		            this.owner.responseHelper.setTaskNoteDetails(taskIdList.split(","), "TaskSync", "TS");
		            this.owner.responseHelper.syncNotes();
		        } else if(taskIds.length()!=0) {
		        	if(this.owner.responseHelper == null)
		        		this.owner.responseHelper = new NotesLocationUpdater(this.owner.context);
		        	
		            this.owner.responseHelper.setNoteDetails(taskIdList, "TaskSync", "TS");
		            this.owner.responseHelper.saveNote();
		        }
            } catch(Exception ex) {
            	// A note failure is swallowed, so the ids are still returned for onPostExecute.
            	ex.printStackTrace();
            }
        }
        return taskIds;
	}
}
