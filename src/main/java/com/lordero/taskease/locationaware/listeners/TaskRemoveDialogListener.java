package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;

/**
 * Acts on the task captured at construction.
 */
final class TaskRemoveDialogListener
        implements DialogInterface.OnClickListener {

    final FavoriteList favoriteList;
    private final TaskRecord task;

    TaskRemoveDialogListener(FavoriteList list, TaskRecord record) {
        favoriteList = list;
        task = record;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // The server delete is sent only when the local delete succeeds; the list refresh and the
        // dismiss run either way.
        if (LocationDao.deleteLocation((long) task.id)) {
            try {
                favoriteList.updateFormLocation(task);
            } catch (Exception e) {
            }
            favoriteList.deleteTaskRef = task.backendDbId;
            favoriteList.deleteTask(favoriteList.deleteTaskRef);
        }
        favoriteList.refreshList();
        dialogInterface.dismiss();
    }

}
