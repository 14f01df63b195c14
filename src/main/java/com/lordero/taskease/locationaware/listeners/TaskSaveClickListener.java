package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

/**
 * Saves an edited task and closes the dialog.
 */
final class TaskSaveClickListener implements View.OnClickListener {

    final NearestList nearestList;
    private final int taskId;
    private final TaskRecord task;

    TaskSaveClickListener(NearestList nearestList1, int taskID, TaskRecord task1) {
        nearestList = nearestList1;
        taskId = taskID;
        task = task1;
    }

    @Override
    public final void onClick(View v) {
        LocationDao locationDao = nearestList.locationDao;
        // Only when the location row is deleted does the screen switch to the task's fallback
        // location; otherwise the selection stays.
        if (LocationDao.deleteLocation((long) taskId)) {
            nearestList.selectedLocation = task.fallbackLocation;
            nearestList.applyLocation(nearestList.selectedLocation);
        }
        nearestList.saveTask(task);
        nearestList.updateTaskLocal(task);
        nearestList.refreshList();
        nearestList.refreshAdapter();
        nearestList.dialog.dismiss();
    }
}
