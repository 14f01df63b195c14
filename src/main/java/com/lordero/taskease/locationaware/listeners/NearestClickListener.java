/*
 * Opens the nearest list for a result with request code 1, caching its intent on the activity and
 * closing the action popup afterwards.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class NearestClickListener implements View.OnClickListener {
    final TestToDoList activity;

    NearestClickListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.nearestIntent == null) {
            activity.nearestIntent = new Intent(activity, NearestList.class);
        }
        try {
            // No extras or flags are set, so the cached intent is launched just as it was first
            // built.
            activity.startActivityForResult(activity.nearestIntent, 1);
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TestToDoList -> GenerateActionItems -> notifyIntent");
            Log.e("Exception", e.getMessage());
        }
        activity.actionPopup.dismiss();
    }
}
