/*
 * The "Yes" answer of the route screen's delete question removes the task from storage, and from
 * the server when the local delete succeeds.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

final class DeleteYesListener implements DialogInterface.OnClickListener {
	DeleteYesListener(GetRouteDisplay2Original owner, TaskRecord task) {
		this.owner = owner;
		this.task = task;
	}

	/**
	 * The task's location is deleted first; the server delete is sent only if that delete
	 * reported success.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		LocationDao locationDao = this.owner.taskDao;
		@SuppressWarnings("static-access")
		boolean deletedLocation = locationDao.deleteLocation(this.task.id);

		if (deletedLocation) {
			// backendDbId is kept on the owner as taskIdText before being passed to deleteTask.
			this.owner.taskIdText = this.task.backendDbId;
			this.owner.deleteTask(this.owner.taskIdText);
		}

		// These steps run even when deleteLocation failed, so the task always leaves the route and
		// the list, the overlay and the result are refreshed.
		GetRouteDisplay2Original.removeRouteTask(this.owner, this.task.id);
		this.owner.persistTask(this.task);
		this.owner.showNearList();
		this.owner.rebuildRouteOverlay();
		this.owner.markResultUpdated();
	}

	final GetRouteDisplay2Original owner;
	private final TaskRecord task;
}
