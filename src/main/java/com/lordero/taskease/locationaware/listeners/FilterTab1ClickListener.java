/*
 * Switches the list to the first filter tab: allBtn is highlighted, the other two buttons are
 * dimmed, and showTab redraws the list.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class FilterTab1ClickListener implements View.OnClickListener {

final NearestList nearestList;

FilterTab1ClickListener(NearestList nearestList1) {
    this.nearestList = nearestList1;
}

    @Override
    public final void onClick(View view) {
    this.nearestList.allBtn.setBackgroundResource(R.drawable.active_new);
    this.nearestList.locationBtn.setBackgroundResource(R.drawable.inactive_new);
    this.nearestList.dateBtn.setBackgroundResource(R.drawable.inactive_new);
    // currentTab is static, so this value is shared with other listeners; SnoozeDialogListener
    // reads it to pick which list copies to refresh.
    NearestList.currentTab = 1;
    this.nearestList.showTab(NearestList.currentTab);
}
}
