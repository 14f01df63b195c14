/*
 * Click listener that saves the dashboard's current date range, status filter and sync mode into
 * its data loader, maps the status label to a filter constant, and then reopens the task list with
 * that filter.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class ApplyFilterClickListener implements View.OnClickListener {
    final TaskListDashboard dashboard;

    ApplyFilterClickListener(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Both dates pass through AppUtils formatting before they are saved, so the restore
        // listener reads them back as ready-made text.
        this.dashboard.dataLoader.setRecord(AppUtils.formatInformaticDate(this.dashboard.fromDate), AppUtils.formatInformaticDate(this.dashboard.toDate), this.dashboard.taskStatusFilter, this.dashboard.syncMode);
        // Labels are compared without regard to case, and any other label leaves filterType as it
        // was.
        if (this.dashboard.taskStatusFilter.equalsIgnoreCase("All Tasks")) {
            this.dashboard.filterType = TaskListDashboard.FILTER_VIEW_ALL;
        } else if (this.dashboard.taskStatusFilter.equalsIgnoreCase("Pending Tasks")) {
            this.dashboard.filterType = TaskListDashboard.FILTER_PENDING;
        } else if (this.dashboard.taskStatusFilter.equalsIgnoreCase("Completed Tasks")) {
            this.dashboard.filterType = TaskListDashboard.FILTER_COMPLETED;
        }
        this.dashboard.openTaskList();
    }
}
