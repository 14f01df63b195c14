/*
 * Starts the task list dashboard from the action popup, using an intent created on the first click
 * and kept on the activity, then dismisses the popup.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TaskListDashboardClickListener3 implements View.OnClickListener {
    final TestToDoList activity;

    TaskListDashboardClickListener3(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.taskListDashboardIntent == null) {
            activity.taskListDashboardIntent = new Intent(activity, TaskListDashboard.class);
        }
        // No flags or extras are applied before launching.
        try {
            activity.startActivity(activity.taskListDashboardIntent);
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, so the popup is still dismissed.
            Log.d("startActivity", "TestToDoList -> GenerateActionItems -> taskListDashboardIntent");
            Log.e("Exception", e.getMessage());
        }
        activity.actionPopup.dismiss();
    }
}
