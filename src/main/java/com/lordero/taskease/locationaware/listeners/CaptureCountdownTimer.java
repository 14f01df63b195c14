/*
 * Runs a five-second countdown over the dual-camera activity. Each one-second tick shows the whole
 * seconds left. When it ends, the overlay is hidden, a picture is taken and a follow-up runnable
 * is scheduled three seconds later.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

public final class CaptureCountdownTimer extends CountDownTimer {

    final DualCamActivity activity;

    public CaptureCountdownTimer(DualCamActivity activity) {
        super(5000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        this.activity.countdownText.setVisibility(View.GONE);
        this.activity.countdownOverlay.setVisibility(View.GONE);
        // The overlay is hidden before the shot. The follow-up is posted through a Handler tied to
        // the calling thread's looper.
        this.activity.takePicture();
        (new Handler()).postDelayed(new CountdownFinishedRunnable(this), 3000L);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division floors the remaining time, so 4990 ms shows "4" and 999 ms shows "0".
        activity.countdownText.setText("" + millisUntilFinished / 1000L);
    }
}
