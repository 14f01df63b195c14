/*
 * Opens the favourites list from the action popup in a new task. It creates the intent once and
 * keeps it on the activity, then dismisses the popup.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {
    final TestToDoList activity;

    FavoriteClickListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.favoriteIntent == null) {
            activity.favoriteIntent = new Intent(activity, FavoriteList.class);
        }
        activity.favoriteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(activity.favoriteIntent);
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TestToDoList -> GenerateActionItems -> favoriteIntent");
            // String.valueOf turns a null message into "null", so the log call always gets a
            // string.
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
        activity.actionPopup.dismiss();
    }
}
