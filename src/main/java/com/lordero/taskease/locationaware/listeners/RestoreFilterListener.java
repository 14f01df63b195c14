/*
 * Click listener that puts the filter controls back from the single record that the apply-filter
 * listener saved. It restores the date texts, the status spinner and the highlight on the week or
 * month button.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.data.model.Attachment;

import java.util.ArrayList;

final class RestoreFilterListener implements View.OnClickListener {
    final TaskListDashboard dashboard;

    RestoreFilterListener(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // A record must have been saved first, because an empty list makes get(0) throw.
        ArrayList<Attachment> items = this.dashboard.dataLoader.getItems();
        // size holds the saved sync mode: 0 highlights last week, and any other value highlights
        // last month.
        if (items.get(0).size == 0) {
            this.dashboard.lastWeekButton.setBackgroundResource(R.drawable.lastweek_active);
            this.dashboard.lastMonthButton.setBackgroundResource(R.drawable.lastmonth_inactive);
        } else {
            this.dashboard.lastMonthButton.setBackgroundResource(R.drawable.lastmonth_active);
            this.dashboard.lastWeekButton.setBackgroundResource(R.drawable.lastweek_inactive);
        }
        // path holds the from date, name the to date, and mimeType the status label that is looked
        // up in the spinner adapter.
        this.dashboard.fromDateEdit.setText(items.get(0).path.toString());
        this.dashboard.toDateEdit.setText(items.get(0).name.toString());
        this.dashboard.taskStatusSpinner.setSelection(this.dashboard.statusAdapter.getPosition(items.get(0).mimeType.toString()));
    }
}
