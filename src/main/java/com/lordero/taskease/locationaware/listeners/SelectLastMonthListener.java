/*
 * Click listener that switches the filter to last-month mode. It sets syncMode to 1, which the
 * apply and restore listeners carry along, swaps the button highlights, and resets the dates for a
 * month.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SelectLastMonthListener implements View.OnClickListener {
    final TaskListDashboard dashboard;

    SelectLastMonthListener(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dashboard.syncMode = 1;
        this.dashboard.lastMonthButton.setBackgroundResource(R.drawable.lastmonth_active);
        this.dashboard.lastWeekButton.setBackgroundResource(R.drawable.lastweek_inactive);
        this.dashboard.initMonthDateFilters();
    }
}
