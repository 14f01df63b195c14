/*
 * Opens the task screen for a tapped task icon. It reads the task id from the view's tag and loads
 * that record through the adapter's static, lazily created LocationDao. It then starts
 * TestToDoList with the id, the record's backend id and its task type as extras. Because
 * selectedTask and localDatabase are static fields of FormsListAdapter2, every adapter instance
 * shares them.
 */
package com.lordero.taskease.locationaware.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.TestToDoList;

final class TaskClickListener implements View.OnClickListener {
    final FormsListAdapter2 adapter;

    TaskClickListener(FormsListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be the Integer set by getChildView; any other tag type fails the cast.
        int id = ((Integer) v.getTag()).intValue();
        if (FormsListAdapter2.selectedTask == null) {
            FormsListAdapter2.selectedTask = new TaskRecord();
        }
        if (FormsListAdapter2.localDatabase == null) {
            FormsListAdapter2.localDatabase = new LocationDao(this.adapter.context);
        }
        // The TaskRecord created just above is replaced by whatever loadLocAware returns, and the
        // extras below read from that returned record.
        FormsListAdapter2.selectedTask = FormsListAdapter2.localDatabase.loadLocAware((long) id);
        Intent i = new Intent(this.adapter.context, TestToDoList.class);
        Bundle b = new Bundle();
        b.putInt("LocID", id);
        b.putString("backendDBId", FormsListAdapter2.selectedTask.backendDbId);
        b.putInt("taskTypeID", FormsListAdapter2.selectedTask.taskTypeId);
        i.putExtras(b);
        this.adapter.context.startActivity(i);
    }
}
