/*
 * Builds the long-press menu for a task row: first a styled "Menu" header view, then four actions
 * whose visibility depends on that row's task. The task is taken from the list adapter at the
 * pressed position, so the menu reflects the adapter's current data for that row.
 */
package com.lordero.taskease.locationaware.listeners;

import android.graphics.Color;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;

final class NearestListContextMenuListener implements View.OnCreateContextMenuListener {

    final NearestList nearestList;

    NearestListContextMenuListener(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        TextView header = new TextView(nearestList);
        header.setText("Menu");
        header.setTextSize(20.0f);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.WHITE);
        header.setPadding(0, 10, 0, 0);
        header.setBackgroundResource(R.drawable.title_barr);
        menu.setHeaderView(header);
        // This cast holds only for menus registered on an AdapterView, which supplies the pressed
        // row position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        TaskRecord task = (TaskRecord) nearestList.listView.getAdapter().getItem(info.position);
        // Each item sits in its own group, and the group id equals the item id, so setGroupVisible
        // can hide one item at a time.
        menu.add(1, 1, 0, "Mark as Done");
        menu.add(2, 2, 0, "Mark as Undone");
        menu.add(3, 3, 0, "Delete");
        menu.add(4, 4, 0, "Snooze");
        // Only one of the Done and Undone items is shown: groupId 1 offers "Mark as Undone", and
        // any other value offers "Mark as Done".
        if (task.groupId == 1) {
            menu.setGroupVisible(1, false);
            menu.setGroupVisible(2, true);
        } else {
            menu.setGroupVisible(1, true);
            menu.setGroupVisible(2, false);
        }
        // Delete is hidden for reassigned tasks and for tasks whose source matches
        // Constants.sortCodeS; Snooze stays visible.
        if (task.isReassigned == 1) {
            menu.setGroupVisible(3, false);
            // Reassigned tasks also get a long toast, but the menu still opens with the remaining
            // items.
            Toast.makeText(nearestList, "Sorry!This is reassigned task,You are unable to view", Toast.LENGTH_LONG).show();
        }
        if (task.source.equalsIgnoreCase(Constants.sortCodeS)) {
            menu.setGroupVisible(3, false);
        }
    }
}
