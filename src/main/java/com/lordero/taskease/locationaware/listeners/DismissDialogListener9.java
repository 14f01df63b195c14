/*
 * Dismisses nearestList.updateDialog, which must have been created before this button can be
 * clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class DismissDialogListener9 implements View.OnClickListener {

    final NearestList nearestList;

    DismissDialogListener9(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View v) {
        nearestList.updateDialog.dismiss();
    }
}
