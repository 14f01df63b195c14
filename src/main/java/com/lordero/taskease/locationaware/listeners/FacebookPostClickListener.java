/*
 * Handles the Facebook post button on a task row. If auto-posting is enabled in the private
 * preference file, it loads the row's task as the list's selection and prompts to post only when
 * the task's type is 0. Otherwise a toast explains why nothing happens.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;

final class FacebookPostClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    FacebookPostClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        // The preference defaults to false, so with no saved setting the disabled toast is shown.
        if (favoriteList.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE).getBoolean("Auto Post On FB", false)) {
            // the enclosing row's view id holds the task id
            View v = (View) view.getParent().getParent().getParent().getParent();
            // Stores the id and task on the list, replacing any earlier selection.
            favoriteList.selectedViewId = v.getId();
            favoriteList.selectedTask = LocationDao.loadLocAware((long) favoriteList.selectedViewId);
            // Type 0 leads to the prompt; any other type shows the already-posted toast.
            if (favoriteList.selectedTask.type == 0) {
                favoriteList.showFacebookPrompt();
                return;
            }
            Toast.makeText(favoriteList.getApplicationContext(), "Already posted on Facebook Wall", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(favoriteList.getApplicationContext(), "Facebook post is disabled in App Settings", Toast.LENGTH_LONG).show();
    }

}
