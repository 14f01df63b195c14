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
        // The task list reloads only when the location delete succeeds; the task dialog, favorites
        // refresh and dismiss run either way.
        if (LocationDao.deleteLocation((long) task.id)) {
            try {
                FavoriteList.deleteTask(task);
            } catch (Exception e) {
            }
            favoriteList.selectedCategory = task.backendId;
            favoriteList.loadTasksForCategory(favoriteList.selectedCategory);
        }
        favoriteList.showTaskDialog(task);
        favoriteList.refreshFavorites();
        dialogInterface.dismiss();
    }

}
