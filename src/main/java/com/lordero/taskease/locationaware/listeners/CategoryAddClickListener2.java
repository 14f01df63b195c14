/*
 * Starts the category entry screen in add mode from the action popup. It reuses one intent kept on
 * the list activity, and closes the popup whether or not the launch succeeds.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class CategoryAddClickListener2 implements View.OnClickListener {
    final TestToDoList activity;

    CategoryAddClickListener2(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The intent is built once and cached on the activity, so each later click writes the same
        // extras over it again.
        if (activity.categoryAddIntent == null) {
            activity.categoryAddIntent = new Intent(activity, CategoryEntry.class);
        }
        activity.categoryAddIntent.putExtra("EntryStatus", "Add");
        activity.categoryAddIntent.putExtra("Category Id Present", false);
        // setFlags replaces any flags already on the cached intent.
        activity.categoryAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(activity.categoryAddIntent);
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TestToDoList -> GenerateActionItems -> categoryAddIntent");
            Log.e("Exception", e.getMessage());
        }
        activity.actionPopup.dismiss();
    }
}
