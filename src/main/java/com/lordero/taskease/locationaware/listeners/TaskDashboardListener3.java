package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TaskDashboardListener3 implements View.OnClickListener {
	final ToDoEntry todoEntry;

	TaskDashboardListener3(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		// Created once and reused; no flags or extras are set here.
		if(todoEntry.taskListDashboardIntent==null){
			todoEntry.taskListDashboardIntent = new Intent(todoEntry, TaskListDashboard.class);
		}
		// Launch errors are only logged; the action menu closes either way.
		try {
			todoEntry.startActivity(todoEntry.taskListDashboardIntent);
			todoEntry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "ToDoEntry -> GenerateActionItems -> taskListDashboardIntent");
			e.printStackTrace();
		}
		todoEntry.actionMenu.dismiss();

	}
}
