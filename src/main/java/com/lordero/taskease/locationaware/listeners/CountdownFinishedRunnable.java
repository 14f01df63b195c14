package com.lordero.taskease.locationaware.listeners;

/**
 * Runs a while after the timed front-camera picture, once it has arrived: the camera screen then
 * saves the pictures.
 */
final class CountdownFinishedRunnable implements Runnable {
    final CaptureCountdownTimer timer;

    CountdownFinishedRunnable(CaptureCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.activity.savePictures();
    }
}
