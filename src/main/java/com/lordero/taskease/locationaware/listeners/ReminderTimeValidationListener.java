/*
 * Checks a picked reminder time against the reminder date, today's date and the due time, storing
 * it on entry and showing it in 12-hour form only when allowed; otherwise a toast explains the
 * refusal.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

/**
 * Listener for the reminder time validation event
 */


final class ReminderTimeValidationListener implements TimePickerDialog.OnTimeSetListener {

    ReminderTimeValidationListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onTimeSet(TimePicker timepicker, int i, int j) {

        // Set before validation, so even a refused time marks the form as changed.
        entry.dateChanged = true;
        String s = AppUtils.formatDateDmy(entry.currentYear, entry.currentMonth + 1, entry.currentDay);
        String s1 = AppUtils.formatTime(entry.currentHour, entry.currentMinute);
        String s2 = AppUtils.formatTime(i, j);

        // A reminder date must exist first; None is the field's unset label.
        if (entry.reminderDateField.getText().toString().equalsIgnoreCase("None"))
            Toast.makeText(entry.getApplicationContext(), "Please Set the Reminder Date First", Toast.LENGTH_SHORT).show();
        else
            if (s.equalsIgnoreCase(entry.reminderDate)) {
                entry.setCurrentTime();
                // When isValidTime returns false, nothing is stored or shown here.
                if (entry.isValidTime(s, entry.dueDate, s2, s1, entry.dueTime))
                    if (entry.dateNotSet || (Integer.parseInt((new StringBuilder()).append(s1.substring(0, 2)).append(s1.substring(3)).toString()) - Integer.parseInt((new StringBuilder()).append(s2.substring(0, 2)).append(s2.substring(3)).toString())) <= 0) {
                        entry.reminderTime = s2;
                        entry.reminderTimeField.setText(AppUtils.formatTime12Hour(entry.reminderTime));
                    } else
                        Toast.makeText(entry.getApplicationContext(), "Cannot set a Past Time.", Toast.LENGTH_SHORT).show();
            } else
                if (entry.dueDate.equalsIgnoreCase(entry.reminderDate)) {
                    // On the due date itself the reminder may not be later than the due time:
                    // picked 18:00 against due 17:30 gives 1800 - 1730 = 70, which is refused.
                    if ((Integer.parseInt((new StringBuilder()).append(s2.substring(0, 2)).append(s2.substring(3)).toString()) - Integer.parseInt((new StringBuilder()).append(entry.dueTime.substring(0, 2)).append(entry.dueTime.substring(3)).toString())) > 0)
                        Toast.makeText(entry.getApplicationContext(), "Cannot set a time higher than the Due Time", Toast.LENGTH_SHORT).show();
                    else {
                        entry.reminderTime = s2;
                        entry.reminderTimeField.setText(AppUtils.formatTime12Hour(entry.reminderTime));
                    }
                } else {
                    entry.reminderTime = s2;
                    entry.reminderTimeField.setText(AppUtils.formatTime12Hour(entry.reminderTime));
                }
    }

    private final ToDoEntry entry;
}
