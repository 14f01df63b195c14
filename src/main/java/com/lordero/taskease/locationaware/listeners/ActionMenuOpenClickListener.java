/*
 * Opens the action menu: each click builds a fresh ActionMenu from the clicked view and stores it
 * in nearestList.actionMenu, the field the menu-item listeners close after they act.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.locationaware.utils.AppUtils;

final class ActionMenuOpenClickListener implements View.OnClickListener {

    final NearestList nearestList;

    ActionMenuOpenClickListener(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View v) {
        nearestList.actionMenu = new ActionMenu(v);
        // Runs only after the new menu is stored, passing the activity and the fixed code 7.
        AppUtils.showMessageDialog(nearestList, 7);
    }
}
