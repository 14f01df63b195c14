/*
 * Switches the list to the third filter tab: dateBtn is highlighted, the other two buttons are
 * dimmed, and showTab redraws the list.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FilterTab3ClickListener implements View.OnClickListener {

final NearestList nearestList;

FilterTab3ClickListener(NearestList nearestList1) {
    this.nearestList = nearestList1;
}

    @Override
    public final void onClick(View view) {

    this.nearestList.allBtn.setBackgroundResource(R.drawable.inactive_new);
    this.nearestList.locationBtn.setBackgroundResource(R.drawable.inactive_new);
    this.nearestList.dateBtn.setBackgroundResource(R.drawable.active_new);
    // Shared static value; with 3 set, a later snooze refreshes the all and location copies.
    NearestList.currentTab = 3;
    this.nearestList.showTab(NearestList.currentTab);
}
}
