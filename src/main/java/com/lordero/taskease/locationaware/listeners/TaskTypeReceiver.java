/*
 * Receives a task-type broadcast and stores its id as the activity's filter. It updates the panel
 * for a non-zero id, then consults a first-launch preference.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordero.taskease.locationaware.utils.PreferenceStore;

final class TaskTypeReceiver extends BroadcastReceiver {
    final TestToDoList activity;

    TaskTypeReceiver(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (intent.getExtras() != null) {
                // getInt returns 0 when the key is absent, which sets filterId to 0 and skips
                // setPanelState below.
                activity.filterId = intent.getExtras().getInt("taskTypeID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.filterId != 0) {
            activity.setPanelState(activity.filterId);
        }
        // The preference defaults to true when it is unset.
        if (PreferenceStore.getBoolean2(activity, "Is_TaskList_Launch_First", true)) {
            activity.taskAdapter.getGroupCount();
        }
    }
}
