/*
 * Launches the forms list in a new task with action status 1 and filter type 6, reusing a cached
 * intent, then dismisses the popup menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FormsListLaunchClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;

    FormsListLaunchClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(View view) {
        // Created once; the fixed extras are rewritten on each click.
        if (favoriteList.formsIntent == null) {
            favoriteList.formsIntent = new Intent(favoriteList, FormsList.class);
        }
        favoriteList.formsIntent.putExtra("Action Status", 1);
        favoriteList.formsIntent.putExtra("Filter Type", 6);
        favoriteList.formsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch is logged with a stack trace, and the menu is still dismissed.
        try {
            favoriteList.startActivity(favoriteList.formsIntent);
            favoriteList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> formListIntent");
            e.printStackTrace();
        }
        favoriteList.popupMenu.dismiss();
    }

}
