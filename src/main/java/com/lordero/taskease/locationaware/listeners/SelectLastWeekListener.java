/*
 * Click listener that switches the filter to last-week mode. It sets syncMode to 0, which the
 * apply and restore listeners carry along, swaps the button highlights, and resets the dates for a
 * week.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class SelectLastWeekListener implements View.OnClickListener {
    final TaskListDashboard dashboard;

    SelectLastWeekListener(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dashboard.syncMode = 0;
        this.dashboard.lastWeekButton.setBackgroundResource(R.drawable.lastweek_active);
        this.dashboard.lastMonthButton.setBackgroundResource(R.drawable.lastmonth_inactive);
        this.dashboard.initDateFilters();
    }
}
