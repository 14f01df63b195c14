/*
 * Handles a click on a task row's form button. It reads the local task id from the button's tag
 * and loads the task through TaskItemBinder's shared store. It then starts FormsList with the
 * local id, backend id and task type id. It relies on TaskItemBinder.context, which bindTaskItem
 * sets, so a row must have been bound before any click.
 */
package com.lordero.taskease.locationaware.datetime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.FormsList;

final class OpenFormsListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The tag is the Integer record id set by bindTaskItem; a view without that tag would
            // fail on unboxing.
            int taskDbId = (Integer) v.getTag();
            if (TaskItemBinder.currentTask == null) TaskItemBinder.currentTask = new TaskRecord();
            if (TaskItemBinder.taskStore == null) TaskItemBinder.taskStore = new LocationDao(TaskItemBinder.context);
            // Replaces the task shared in TaskItemBinder, which other code reading currentTask
            // will then see.
            TaskItemBinder.currentTask = TaskItemBinder.taskStore.loadLocAware(taskDbId);
            Intent formIntent = new Intent(TaskItemBinder.context, FormsList.class);
            Bundle formBundle = new Bundle();
            formBundle.putInt("LocID", taskDbId);
            formBundle.putString("backendDBId", TaskItemBinder.currentTask.backendDbId);
            formBundle.putInt("taskTypeID", TaskItemBinder.currentTask.taskTypeId);
            formIntent.putExtras(formBundle);
            TaskItemBinder.context.startActivity(formIntent);
        }
    }
