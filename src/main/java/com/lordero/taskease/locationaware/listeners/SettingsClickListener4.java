/*
 * Opens the settings screen in a new task from the action popup, building its intent only once. It
 * dismisses the popup after the launch, whether the launch worked or threw.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class SettingsClickListener4 implements View.OnClickListener {
    final TestToDoList activity;

    SettingsClickListener4(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.settingsIntent == null) {
            activity.settingsIntent = new Intent(activity, ToDoSettings.class);
        }
        // Applied on every click, replacing any flags the cached intent carried.
        activity.settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(activity.settingsIntent);
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TestToDoList -> GenerateActionItems -> settingIntent");
            Log.e("Exception", e.getMessage());
        }
        activity.actionPopup.dismiss();
    }
}
