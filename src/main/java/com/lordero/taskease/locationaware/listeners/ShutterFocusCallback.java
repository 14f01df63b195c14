/*
 * Takes a picture when an autofocus pass started by a long-press on the shutter finishes.
 */
package com.lordero.taskease.locationaware.listeners;

import android.hardware.Camera;

final class ShutterFocusCallback implements Camera.AutoFocusCallback {
    final ShutterFocusListener owner;

    ShutterFocusCallback(ShutterFocusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // The shot is taken whether or not focus succeeded.
        owner.activity.takePicture();
    }
}
