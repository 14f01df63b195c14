/*
 * Launches the forms list from the action popup with fixed extras, reusing an intent cached on the
 * activity, and closes the popup after the attempt.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FormsListClickListener4 implements View.OnClickListener {
    final TestToDoList activity;

    FormsListClickListener4(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.formListIntent == null) {
            activity.formListIntent = new Intent(activity, FormsList.class);
        }
        // Values 1 and 6 are set on every click, so they replace whatever an earlier launch stored
        // under these keys.
        activity.formListIntent.putExtra("Action Status", 1);
        activity.formListIntent.putExtra("Filter Type", 6);
        activity.formListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(activity.formListIntent);
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> formListIntent");
            // Failures are printed rather than rethrown, so the popup below is still dismissed.
            e.printStackTrace();
        }
        activity.actionPopup.dismiss();
    }
}
