package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

final class TaskSelectListener implements DialogInterface.OnClickListener {
	TaskSelectListener(GetRouteDisplay2Original param, TaskRecord param1) {
		this.owner = param;
		this.task = param1;
	}

	/**
	 * The task's location is deleted first; the location key is cleared only if that delete
	 * reported success.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		LocationDao locationDao = this.owner.locationDao;
		@SuppressWarnings("static-access")
		boolean deletedLocation = locationDao.deleteLocation(this.task.id);

		if (deletedLocation) {
			this.owner.locationKey = this.task.locationKey;
			this.owner.clearLocation(this.owner.locationKey);
		}

		// The refreshes run after the deletes so the list, overlays and route no longer include
		// this task.
		this.owner.deleteTask(this.task.id);
		this.owner.removeTaskFromMap(this.task);
		this.owner.refreshTaskList();
		this.owner.refreshOverlays();
		this.owner.refreshRoute();
	}

	final GetRouteDisplay2Original owner;
	private final TaskRecord task;
}
