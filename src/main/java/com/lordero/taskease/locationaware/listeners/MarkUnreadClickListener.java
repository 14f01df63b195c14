package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import java.util.ArrayList;

import com.lordero.taskease.data.model.TaskRecord;

/**
 * Marks the selected task unread and updates the in-memory record, so the list redraws without a
 * reload.
 */
final class MarkUnreadClickListener implements View.OnClickListener {
    final TestToDoList activity;

    MarkUnreadClickListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.removeFavorite(activity.selectedTaskId, view, activity.filterPanel);
        // Only the first record with the id changes. If none matches, the list is left unchanged.
        for (TaskRecord task : (ArrayList<TaskRecord>) activity.taskList) {
            if (task.id == activity.selectedTaskId) {
                task.read = 0;
                break;
            }
        }
        activity.refreshAdapter();
    }
}
