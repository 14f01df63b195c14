/*
 * Reloads the task with the activity's taskId through locationDao, stores it as currentTask and
 * opens documents for its backendDbId.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TodoDateListener
		implements View.OnClickListener {
	final TestToDoList activity;

	TodoDateListener(TestToDoList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.currentTask = this.activity.locationDao.loadLocAware(this.activity.taskId);
		TestToDoList.openDocuments(this.activity, this.activity.currentTask.backendDbId);
	}
}
