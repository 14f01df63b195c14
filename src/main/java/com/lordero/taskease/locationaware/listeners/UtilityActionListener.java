/*
 * Click listener that shows the AppUtils message dialog of kind 1 over the dashboard on every tap.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class UtilityActionListener implements View.OnClickListener {
    final TaskListDashboard dashboard;

    UtilityActionListener(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        AppUtils.showMessageDialog(this.dashboard, 1);
    }
}
