/*
 * Opens task entry in add mode, with three empty string arguments, from a menu item, then closes
 * the action popup it came from.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddTaskClickListener3 implements View.OnClickListener {
    final TestToDoList activity;

    AddTaskClickListener3(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TestToDoList.startTaskEntry(activity, "Add", "", "", "");
        activity.actionPopup.dismiss();
    }
}
