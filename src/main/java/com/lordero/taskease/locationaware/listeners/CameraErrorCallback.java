/*
 * Logs a camera error reported to the dual-camera activity and does nothing else to recover.
 */
package com.lordero.taskease.locationaware.listeners;

import android.hardware.Camera;
import android.util.Log;

final class CameraErrorCallback implements Camera.ErrorCallback {
    final DualCamActivity activity;

    CameraErrorCallback(DualCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int error, Camera camera) {
        // Only the activity's tag and a fixed message are logged; the error code and camera are
        // dropped.
        Log.i(DualCamActivity.TAG, "ErrorCallback received");
    }
}
