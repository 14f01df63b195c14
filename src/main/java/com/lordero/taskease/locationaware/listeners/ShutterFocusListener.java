/*
 * Handles a long-press on the shutter by starting autofocus; the matching callback then takes the
 * picture.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ShutterFocusListener implements View.OnLongClickListener {

    final DualCamActivity activity;

    ShutterFocusListener(DualCamActivity activitynew) {
        this.activity = activitynew;
    }

    @Override
    public final boolean onLongClick(View view) {
        // With no camera, nothing is focused or shot, yet the press is still consumed.
        if (this.activity.camera != null) {
            this.activity.camera.autoFocus(new ShutterFocusCallback(this));
        }

        return true;
    }
}
