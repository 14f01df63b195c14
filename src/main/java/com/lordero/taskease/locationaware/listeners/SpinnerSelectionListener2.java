/*
 * Spinner listener that restyles the shown item with white text, the dashboard typeface, a 15 sp
 * size and horizontal centring. It then passes the chosen position to the dashboard's status
 * filter.
 */
package com.lordero.taskease.locationaware.listeners;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {
    final TaskListDashboard dashboard;

    SpinnerSelectionListener2(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // If child 0 is null or is not a TextView, the exception is caught, and selectStatusFilter
        // is skipped along with the styling.
        try {
            ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) adapterView.getChildAt(0)).setTypeface(this.dashboard.typeface);
            ((TextView) adapterView.getChildAt(0)).setTextSize(15.0f);
            ((TextView) adapterView.getChildAt(0)).setGravity(Gravity.CENTER_HORIZONTAL);
            this.dashboard.selectStatusFilter(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
