/*
 * Dialog button listener that closes its dialog whichever button was pressed, and has no other
 * effect on the dashboard.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class DismissDialogListener10 implements DialogInterface.OnClickListener {
    final TaskListDashboard dashboard;

    DismissDialogListener10(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
