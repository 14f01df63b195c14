/*
 * Click handler on FormsList's action menu that opens TaskListDashboard with a grow and shrink
 * transition, then dismisses the menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

    final class DashboardIntentListener implements View.OnClickListener {
        final FormsList list;
        /**
         * Implementation of OnClickListener
         */
        public final void onClick(View view) {
            // The intent is built on the first click and kept on the list for later clicks.
            if (list.dashboardIntent == null) {
                list.dashboardIntent = new Intent(list,
                        TaskListDashboard.class);
            }
            try {
                list.startActivity(list.dashboardIntent);
                list.overridePendingTransition(R.anim.grow_from_middle,
                        R.anim.shrink_to_middle);
            } catch (Exception exception) {
                // Launch failures are logged and not rethrown, so the menu below still closes.
                Log.d("startActivity",
                        "TestToDoList -> GenerateActionItems -> taskListDashboardIntent");
                Log.e("Exception", exception.getMessage());
            }
            list.actionMenu.dismiss();
        }

        DashboardIntentListener(FormsList formsList) {
            this.list = formsList;
        }
    }
