/*
 * Takes a picture when an autofocus pass finishes. The pass is started by a long-press on the
 * preview.
 */
package com.lordero.taskease.locationaware.listeners;

import android.hardware.Camera;

final class PreviewFocusCallback implements Camera.AutoFocusCallback {
    final PreviewFocusListener owner;

    PreviewFocusCallback(PreviewFocusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // The shot is taken whether or not focus succeeded.
        owner.activity.takePicture();
    }
}
