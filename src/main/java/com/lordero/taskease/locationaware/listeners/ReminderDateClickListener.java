package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;

/**
 * Handles clicks to the Reminder Date option in {@link FileSharing}. Shows a date picker so a
 * reminder date can be selected.
 */
final class ReminderDateClickListener implements View.OnClickListener {
  ReminderDateClickListener(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onClick(View view) {
    // Kept so later code knows which button opened the picker.
    controller.dateButton = (Button) view;

    // Get current date values.
    controller.setCurrentDate();
    // Pop-up a date picker.
    DatePickerDialog datePicker = new DatePickerDialog(controller, controller.startDatePickerListener,
            controller.dueYear,
            controller.dueMonth, controller.dueDay);
    // dueMonth is passed as is because DatePickerDialog expects 0-based months.
    // ReminderTimeSetListener adds 1 for display.
    datePicker.setIcon(R.drawable.ncalbtn);
    // Show the dialog.
    datePicker.show();
  }

  // Holds controller object.
  private final FileSharing controller;
}
