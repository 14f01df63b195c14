package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

/**
 * Deletes the chosen task once the user confirms, and closes the dialog.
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
        // Only when the stored task is deleted is the delete sent to the server (or queued).
        if (LocationDao.deleteLocation((long) taskId)) {
            nearestList.deletedTaskId = task.backendDbId;
            nearestList.deleteTask(nearestList.deletedTaskId);
        }
        nearestList.syncTaskChange(task);
        nearestList.removeFromLists(task);
        nearestList.refreshList();
        nearestList.refreshAdapter();
        nearestList.updateDialog.dismiss();
    }
}
