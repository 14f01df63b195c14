/*
 * Opens FormsList from the action menu with "Action Status" 1 and "Filter Type" 6. The intent is
 * cached in nearestList.formsIntent and reused, and its extras are rewritten on each click. A
 * launch failure is logged with its stack trace, and the menu is then closed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FormsListClickListener2 implements View.OnClickListener {

    final NearestList nearestList;

    FormsListClickListener2(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View v) {
        if (nearestList.formsIntent == null) {
            nearestList.formsIntent = new Intent(nearestList, FormsList.class);
        }
        nearestList.formsIntent.putExtra("Action Status", 1);
        nearestList.formsIntent.putExtra("Filter Type", 6);
        nearestList.formsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            nearestList.startActivity(nearestList.formsIntent);
            nearestList.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
            Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> formListIntent");
            // Unlike the other launch listeners, this one also prints the stack trace.
            e.printStackTrace();
        }
        nearestList.actionMenu.close();
    }
}
