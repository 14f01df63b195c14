/*
 * Shows the help screen in a new task from the action popup, creating the intent on first use and
 * dismissing the popup after the launch attempt.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class HelpClickListener2 implements View.OnClickListener {
    final TestToDoList activity;

    HelpClickListener2(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.helpIntent == null) {
            activity.helpIntent = new Intent(activity, Help.class);
        }
        activity.helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(activity.helpIntent);
            // Sets the enter and exit animations for this transition; it runs only if
            // startActivity did not throw.
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TestToDoList -> GenerateActionItems -> helpIntent");
            Log.e("Exception", e.getMessage());
        }
        activity.actionPopup.dismiss();
    }
}
