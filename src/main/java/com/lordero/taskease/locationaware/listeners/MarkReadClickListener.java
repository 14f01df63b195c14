package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import java.util.ArrayList;

import com.lordero.taskease.data.model.TaskRecord;

/**
 * Adds the selected task to the favourites and updates the in-memory record, so the list redraws without a
 * reload.
 */
final class MarkReadClickListener implements View.OnClickListener {
    final TestToDoList activity;

    MarkReadClickListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.addFavorite(activity.taskId, view, activity.scrollView);
        // Only the first record with the id changes. If none matches, the list is left unchanged.
        for (TaskRecord task : (ArrayList<TaskRecord>) activity.tasks) {
            if (task.id == activity.taskId) {
                task.isFavorite = 1;
                break;
            }
        }
        activity.refreshAdapter();
    }
}
