/*
 * Opens a tapped task for editing. The task id comes from the row view's id rather than from the
 * position or id arguments, so each row must carry its task id as its view id. The record is
 * loaded through LocationDao before anything else.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

final class TaskItemClickListener2 implements AdapterView.OnItemClickListener {

    final NearestList nearestList;

    TaskItemClickListener2(NearestList nearestList1) {
        this.nearestList = nearestList1;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int taskID = view.getId();
        LocationDao LocationDao = nearestList.locationDao;
        TaskRecord task = LocationDao.loadLocAware((long) taskID);
        // Reassigned tasks stop here with a toast, and none of nearestList's fields change.
        if (task.isReassigned == 1) {
            Toast.makeText(nearestList, "Sorry!This is reassigned task,You are unable to view", Toast.LENGTH_LONG).show();
            return;
        }
        // Stored before openToDoEntry runs in "Edit" mode; categoryId takes the task's locationId.
        nearestList.selectedLocId = task.id;
        nearestList.taskTypeIdAlt = task.taskTypeId;
        nearestList.categoryId = task.locationId;
        nearestList.openToDoEntry("Edit", "", "", "");
    }
}
