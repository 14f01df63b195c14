/*
 * Starts a blank add entry from the action menu and then closes that menu, so
 * nearestList.actionMenu must already have been set when the menu was opened.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddTaskClickListener implements View.OnClickListener {

    final NearestList nearestList;

    AddTaskClickListener(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View view) {
        nearestList.openToDoEntry("Add", "", "", "");
        nearestList.actionMenu.close();
    }
}
