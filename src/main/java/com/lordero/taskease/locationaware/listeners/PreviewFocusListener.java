/*
 * Handles a long-press on the preview by starting autofocus; the matching callback then takes the
 * picture.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class PreviewFocusListener implements View.OnLongClickListener {
    final DualCamActivity activity;

    PreviewFocusListener(DualCamActivity activitynew) {
        this.activity = activitynew;
    }

    @Override
    public final boolean onLongClick(View view) {
        // With no camera, nothing is focused or shot, yet the press is still consumed.
        if (this.activity.camera != null) {
            this.activity.camera.autoFocus(new PreviewFocusCallback(this));
        }
        return true;
    }
}
