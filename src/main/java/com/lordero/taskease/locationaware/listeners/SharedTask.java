/*
 * Lists shared file tasks. onCreate loads them from TaskStore, puts in a single placeholder row
 * when none exist, and then runs SharedTaskLoadTask; taps go to SharedTaskItemClickListener.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordero.taskease.data.dao.TaskStore;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.R;
import com.lordero.taskease.locationaware.adapters.SharedFileAdapter;

import java.util.ArrayList;

public class SharedTask extends Activity {

	ListView taskList;
	ArrayList tasks;
	SharedFileAdapter adapter;

	public AdapterView.OnItemClickListener itemClickListener = new SharedTaskItemClickListener(this);
	
	public SharedTask() {
		tasks = new ArrayList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedtasklist);
		taskList = (ListView) findViewById(R.id.tasklistshare);

		taskList.setOnItemClickListener(itemClickListener);

		TaskStore taskStore = new TaskStore();
		tasks = taskStore.loadFileShareTasks();
		// With no tasks, a placeholder with id 0, the text "No Task Assigned" and empty itemType
		// and filePath keeps the list from being empty.
		if (tasks.size() == 0) {
			TaskRecord taskDetail = new TaskRecord();
			taskDetail.id = 0;
			taskDetail.description = "No Task Assigned";
			taskDetail.itemType = "";
			taskDetail.filePath = "";
		  	tasks.add(taskDetail);
		}
		
		new SharedTaskLoadTask(this, (byte)0).execute();
	}
	
	
}
