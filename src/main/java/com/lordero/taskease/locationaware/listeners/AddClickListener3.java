/*
 * Starts a blank add entry by calling nearestList.openToDoEntry in "Add" mode with three empty
 * strings; the action menu is not touched.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddClickListener3 implements View.OnClickListener {

    final NearestList nearestList;

    AddClickListener3(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View view) {
        nearestList.openToDoEntry("Add", "", "", "");
    }
}
