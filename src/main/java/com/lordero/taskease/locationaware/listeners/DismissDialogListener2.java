/*
 * Click listener for a dual-camera dialog whose handler takes no action of its own, leaving the
 * platform's button behaviour unchanged.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final DualCamActivity activity;

    DismissDialogListener2(DualCamActivity activityx) {
        this.activity = activityx;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {

    }
}
