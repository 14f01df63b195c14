/*
 * Switches the list to the second filter tab: locationBtn is highlighted, allBtn and dateBtn are
 * dimmed, and showTab redraws the list.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FilterTab2ClickListener implements android.view.View.OnClickListener {

final NearestList nearestList;

FilterTab2ClickListener(NearestList nearestList1) {
    this.nearestList = nearestList1;
}

    @Override
    public final void onClick(View view) {
    this.nearestList.allBtn.setBackgroundResource(R.drawable.inactive_new);
    this.nearestList.locationBtn.setBackgroundResource(R.drawable.active_new);
    this.nearestList.dateBtn.setBackgroundResource(R.drawable.inactive_new);
    // Stored in the static field before showTab is called, so the snooze refresh logic sees tab 2.
    NearestList.currentTab = 2;
    this.nearestList.showTab(NearestList.currentTab);
}
}
