package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Delegates {@link TimePickerDialog.OnTimeSetListener} calls to the controller.
 */
final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
  StartTimeSetListener(FileSharing c) {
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
