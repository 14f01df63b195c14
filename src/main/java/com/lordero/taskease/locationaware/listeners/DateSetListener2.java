/*
 * Forwards the year, month and day picked in a date dialog to the controller's applyReminderDate,
 * with no checks of its own.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Delegates {@link DatePickerDialog.OnDateSetListener} calls to the controller.
 */
final class DateSetListener2 implements DatePickerDialog.OnDateSetListener {
  DateSetListener2(FileSharing c) {
    controller = c;
  }

  @Override
  public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // The picker's month is zero-based and is passed on unchanged.
    controller.applyReminderDate(year, monthOfYear, dayOfMonth);
  }

  // Holds controller object.
  private final FileSharing controller;
}
