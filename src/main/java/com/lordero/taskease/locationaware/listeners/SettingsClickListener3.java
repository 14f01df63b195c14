package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class SettingsClickListener3 implements View.OnClickListener {

    final NearestList nearestList;

    SettingsClickListener3(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View view) {
        if (nearestList.settingsIntent == null) {
            nearestList. settingsIntent = new Intent(nearestList, ToDoSettings.class);
        }
        nearestList.settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            nearestList.startActivity(nearestList.settingsIntent);
            // Runs only when the launch did not throw.
            nearestList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "NearestList ---> GenerateActionItems ----> settingIntent");
        }
        nearestList.actionMenu.close();
    }
}
