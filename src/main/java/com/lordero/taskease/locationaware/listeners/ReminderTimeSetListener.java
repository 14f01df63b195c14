package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

/**
 * Handles the user's selection of the reminder time in {@link FileSharing}'s time picker.
 * Checks that the reminder date has been set first and that the chosen time is consistent with
 * the due date/time. A rejected time is not applied.
 */
final class ReminderTimeSetListener implements TimePickerDialog.OnTimeSetListener {
  ReminderTimeSetListener(FileSharing c) {
    controller = c;
  }

  /**
   * Applies the time only if every check passes. Each rejection shows a toast and leaves
   * reminderTime and the field unchanged.
   */
  @Override
  public final void onTimeSet(TimePicker view, final int hourOfDay, final int minute) {
    // Remember that the form has been modified.
    controller.modified = true;

    String reminderDateString = controller.reminderDateField.getText().toString();
    String dueTime = AppUtils.formatTime(controller.dueHour, controller.dueMinute);
    String reminderTime = AppUtils.formatTime(hourOfDay, minute);
    // Date picker months run 0–11, so adding 1 gives the calendar month before formatting.
    String reminderDate = AppUtils.formatDateDmy(controller.dueYear, controller.dueMonth + 1, controller.dueDay);

    // The field reads "None" until a reminder date is chosen.
    if (reminderDateString.equalsIgnoreCase("None")) {
      Toast.makeText(controller.getApplicationContext(), "Please Set the Reminder Date First", Toast.LENGTH_SHORT).show();
    }
    else if (reminderDate.equalsIgnoreCase(controller.reminderDate)) {
      controller.setCurrentTime();

      // validateTime must pass first, or nothing is applied. Times are then compared as HHMM by
      // dropping the third character, e.g. "10:15" becomes 1015. When not editing, 1015 − 950 = 65
      // > 0 rejects a 09:50 reminder; an equal time passes.
      if (controller.validateTime(reminderDate, controller.dueDate, reminderTime, dueTime, controller.dueTime)) {
        // Times are compared as HHMM numbers.
        if (!controller.isEditing
                && Integer.parseInt(dueTime.substring(0, 2) + dueTime.substring(3))
                - Integer.parseInt(reminderTime.substring(0, 2) + reminderTime.substring(3)) > 0) {
          Toast.makeText(controller.getApplicationContext(), "Cannot set a Past Time.", Toast.LENGTH_SHORT).show();
        }
        else {
          // Stored in 24-hour form; only the field shows 12-hour text.
          controller.reminderTime = reminderTime;
          controller.reminderTimeField.setText(AppUtils.formatTime12Hour(controller.reminderTime));
        }
      }
    }
    else if (controller.dueDate.equalsIgnoreCase(controller.reminderDate)) {
      // On the due date itself, a reminder later than the due time is rejected, e.g. 1830 − 1800 =
      // 30 > 0; the same time is allowed.
      if (Integer.parseInt(reminderTime.substring(0, 2) + reminderTime.substring(3))
              - Integer.parseInt(controller.dueTime.substring(0, 2) + controller.dueTime.substring(3)) > 0) {
        Toast.makeText(controller.getApplicationContext(), "Cannot set a time higher than the Due Time", Toast.LENGTH_SHORT).show();
      }
      else {
        controller.reminderTime = reminderTime;
        controller.reminderTimeField.setText(AppUtils.formatTime12Hour(controller.reminderTime));
      }
    }
    else {
      // Any other date applies the time without comparing it.
      controller.reminderTime = reminderTime;
      controller.reminderTimeField.setText(AppUtils.formatTime12Hour(controller.reminderTime));
    }
  }

  // Holds controller object.
  private final FileSharing controller;
}
