/*
 * Dialog button listener that asks the dual-camera activity to retake the photo at a stored path
 * when it was built with the retake action.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.util.Log;

final class RetakeDialogListener implements DialogInterface.OnClickListener {
    final DualCamActivity activity;
    private final String action;
    private final String path;

    RetakeDialogListener(DualCamActivity activity, String act, String  path) {
        this.activity = activity;
        this.action = act;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Any other action value leaves the click without effect.
        if (action == "retake") {
            Log.i(DualCamActivity.TAG, "Initiating Retake :D");
            // The path given at construction is passed through unchanged.
            activity.retake(path);
        }
    }
}
