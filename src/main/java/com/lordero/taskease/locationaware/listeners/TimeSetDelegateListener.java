package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Delegates {@link TimePickerDialog.OnTimeSetListener} calls to the controller.
 */
final class TimeSetDelegateListener implements TimePickerDialog.OnTimeSetListener {
  TimeSetDelegateListener(FileSharing c) {
    controller = c;
  }

  /**
   * hour is 0–23 even when the picker shows a 12-hour clock.
   */
  @Override
  public final void onTimeSet(TimePicker view, int hour, int minute) {
    controller.applyStartTime(hour, minute);
  }

  // Holds the controller object.
  private final FileSharing controller;
}
