package com.lordero.taskease.locationaware.listeners;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;

/**
 * Builds the long-press menu for a task row. Group visibility depends on listMode, the task's
 * groupId, isReassigned and source.
 */
final class RouteContextMenuListener implements View.OnCreateContextMenuListener {
	final GetRouteDisplay2 display;

	RouteContextMenuListener(GetRouteDisplay2 display) {
		this.display = display;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		menu.setHeaderTitle("Menu");

		AdapterView.AdapterContextMenuInfo _info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// menuInfo must be an AdapterContextMenuInfo, so this listener only works on an
		// AdapterView. The row is fetched by its position.
		TaskRecord c = (TaskRecord) display.nearList.getAdapter().getItem(_info.position);

		// Edit and Delete share group 0, Fix Start Point is in group 3 and Fix End Point is in
		// group 4. Nothing is added to groups 1 or 2.
		menu.add(0, 0, 0, "Edit");
		menu.add(0, 1, 0, "Delete");
		menu.add(3, 4, 0, "Fix Start Point");
		menu.add(4, 5, 0, "Fix End Point");

		// In mode 1 only Edit and Delete show; in every other mode only the two fix-point items
		// show.
		if (GetRouteDisplay2.listMode == 1) {
			if (c.groupId == 1) {
				menu.setGroupVisible(0, true);
				menu.setGroupVisible(1, false);
				menu.setGroupVisible(2, true);
				menu.setGroupVisible(3, false);
				menu.setGroupVisible(4, false);
			} else {
				menu.setGroupVisible(0, true);
				menu.setGroupVisible(1, true);
				menu.setGroupVisible(2, false);
				menu.setGroupVisible(3, false);
				menu.setGroupVisible(4, false);
			}
		} else {
			menu.setGroupVisible(0, false);
			menu.setGroupVisible(1, false);
			menu.setGroupVisible(2, false);
			menu.setGroupVisible(3, true);
			menu.setGroupVisible(4, true);
		}

		// These checks run last so they override the mode-based visibility. A reassigned task
		// hides every group, and a sortCodeS source hides Edit and Delete.
		if (c.isReassigned == 1) {
			menu.setGroupVisible(0, false);
			menu.setGroupVisible(1, false);
			menu.setGroupVisible(2, false);
			menu.setGroupVisible(3, false);
			menu.setGroupVisible(4, false);
			Toast.makeText(
					display,
					"Sorry!This is reassigned task,You are unable to view",
					Toast.LENGTH_LONG).show();
		}

		if (c.source.equalsIgnoreCase(Constants.sortCodeS)) {
			menu.setGroupVisible(0, false);
		}

	}
}
