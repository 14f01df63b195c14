/*
 * Handles a tap on a nearby item by loading its task record from LocationDao, keyed by the tapped
 * view's id. A reassigned task is refused with a toast. Otherwise the task's ids are stored on the
 * owner and the task entry screen opens in Edit mode.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

final class NearItemDirections implements AdapterView.OnItemClickListener {
	NearItemDirections(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long rid) {
		int viewId = view.getId();

		// The DAO is created on the first tap and kept on the owner for later taps.
		if (this.owner.taskDao == null)
			this.owner.taskDao = new LocationDao(this.owner.getApplicationContext());

		LocationDao locationDao = this.owner.taskDao;
		@SuppressWarnings("static-access")
		TaskRecord task = locationDao.loadLocAware(viewId);

		if (task.isReassigned == 1) {
			// A duration of 1 is Toast.LENGTH_LONG.
			Toast.makeText(this.owner,
					"Sorry!This is reassigned task,You are unable to view", 1).show();
		} else {
			this.owner.selectedLocId = task.id;
			this.owner.selectedTaskId = task.taskTypeId;
			this.owner.selectedCategoryId = task.locationId;

			GetRouteDisplay2Original.launchTodoEntry(this.owner, "Edit", "", "", "");
		}
	}

	final GetRouteDisplay2Original owner;
}
