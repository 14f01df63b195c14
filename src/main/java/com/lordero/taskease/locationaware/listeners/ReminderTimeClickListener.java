package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;

/**
 * Handles clicks to the Reminder Time option in {@link FileSharing}. Shows a time picker so the
 * reminder time can be selected.
 */
final class ReminderTimeClickListener implements View.OnClickListener {
  ReminderTimeClickListener(FileSharing c) {
    controller = c;
  }

  /**
   * setCurrentTime runs before the dialog is built because the picker opens at dueHour:dueMinute.
   * The final false shows a 12-hour clock.
   */
  @Override
  public final void onClick(View view) {
    // Kept so later code knows which button opened the picker.
    controller.timeButton = (Button) view;

    // Get current time values.
    controller.setCurrentTime();

    // Pop-up a time picker.
    TimePickerDialog timePicker = new TimePickerDialog(controller, controller.startTimePickerListener,
            controller.dueHour,
            controller.dueMinute, false);
    timePicker.setIcon(R.drawable.ntimebtn);
    // Show the dialog.
    timePicker.show();
  }

  // Holds controller object.
  private final FileSharing controller;
}
