/*
 * Applies the snooze option picked in a dialog to one task. The chosen label picks a branch that
 * computes a date string and a time string into nearestList's shared snooze fields, changing its
 * hour and minute along the way. The task then gets flags 1, the date in code and the time in
 * label. It is saved through LocationDao and refreshed in the list copies for the current tab, and
 * a confirmation toast follows.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.AppUtils;

final class SnoozeDialogListener implements DialogInterface.OnClickListener {

    final NearestList nearestList;
    private final TaskRecord task;

    SnoozeDialogListener(NearestList nearestList1, TaskRecord task1) {
        nearestList = nearestList1;
        task = task1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Called before any field is read, so every branch starts from what it leaves in hour,
        // minute, day, month and year.
        nearestList.setCurrentDateTime();
        // which indexes snoozeOptions, so the dialog items must come in the same order as that
        // array; labels are compared ignoring case.
        String answerO = (String) nearestList.snoozeOptions[which];
        dialog.dismiss();
        if (answerO.equalsIgnoreCase("30 minutes")) {
            // Late case crossing midnight: for example, 23:45 gives minute 75, reduced to 15, so
            // the snooze is the next date at 00:15. Month goes in as month + 1, while the months
            // parsed back from snoozeDate below go in unchanged.
            if (AppUtils.isTimeAtLeast("23:30", nearestList.hour, nearestList.minute)) {
                nearestList.snoozeDate = AppUtils.getNextDate(nearestList.day, nearestList.month + 1, nearestList.year);
                nearestList.minute = nearestList.minute + 30;
                if (nearestList.minute >= 60) {
                    nearestList.minute %= 60;
                }
                nearestList.snoozeTime = AppUtils.formatTime(0, nearestList.minute);
            } else {
                // A same-day snooze stores the date "0". For example, 14:40 gives minute 70, which
                // becomes hour 15 and minute 10, so the time is 15:10.
                nearestList.snoozeDate = "0";
                nearestList.minute = nearestList.minute + 30;
                if (nearestList.minute >= 60) {
                    nearestList.hour = nearestList.hour + 1;
                    if (nearestList.hour >= 24) {
                        nearestList.hour %= 24;
                    }
                    nearestList.minute %= 60;
                }
                nearestList.snoozeTime = AppUtils.formatTime(nearestList.hour, nearestList.minute);
            }
        } else if (answerO.equalsIgnoreCase("1 hour")) {
            // For example, 23:20 becomes the next date at 00:20; in this branch the hour is
            // replaced by a mapped value, not incremented.
            if (AppUtils.isTimeAtLeast("23:00", nearestList.hour, nearestList.minute)) {
                nearestList.snoozeDate = AppUtils.getNextDate(nearestList.day, nearestList.month + 1, nearestList.year);
                if (nearestList.hour == 23) {
                    nearestList.hour = 0;
                } else if (nearestList.hour == 24 || nearestList.hour == 0) {
                    nearestList.hour = 1;
                }
                nearestList.snoozeTime = AppUtils.formatTime(nearestList.hour, nearestList.minute);
            } else {
                nearestList.snoozeDate = "0";
                // For example, 09:15 becomes 10:15 with date "0".
                nearestList.hour = nearestList.hour + 1;
                if (nearestList.hour >= 24) {
                    nearestList.hour %= 24;
                }
                nearestList.snoozeTime = AppUtils.formatTime(nearestList.hour, nearestList.minute);
            }
        } else if (answerO.equalsIgnoreCase("2 hours")) {
            // On the next date, hour 22 maps to 0 and hour 23 maps to 1: 22:10 becomes 00:10, and
            // 23:05 becomes 01:05.
            if (AppUtils.isTimeAtLeast("22:00", nearestList.hour, nearestList.minute)) {
                nearestList.snoozeDate = AppUtils.getNextDate(nearestList.day, nearestList.month + 1, nearestList.year);
                if (nearestList.hour == 22) {
                    nearestList.hour = 0;
                } else if (nearestList.hour == 23) {
                    nearestList.hour = 1;
                } else if (nearestList.hour == 24 || nearestList.hour == 0) {
                    nearestList.hour = 2;
                }
                nearestList.snoozeTime = AppUtils.formatTime(nearestList.hour, nearestList.minute);
            } else {
                nearestList.snoozeDate = "0";
                nearestList.hour = nearestList.hour + 2;
                if (nearestList.hour >= 24) {
                    nearestList.hour %= 24;
                }
                nearestList.snoozeTime = AppUtils.formatTime(nearestList.hour, nearestList.minute);
            }
        } else if (answerO.equalsIgnoreCase("1 day")) {
            // One day ahead at the same hour and minute.
            nearestList.snoozeDate = AppUtils.getNextDate(nearestList.day, nearestList.month + 1, nearestList.year);
            nearestList.snoozeTime = AppUtils.formatTime(nearestList.hour, nearestList.minute);
        } else if (answerO.equalsIgnoreCase("2 days")) {
            nearestList.snoozeDate = AppUtils.getNextDate(nearestList.day, nearestList.month + 1, nearestList.year);
            // each pass parses the current snooze date (day, month, year) and moves it one day ahead
            int i = 0;
            // The loop runs exactly once, so together with the step above the date ends two days
            // ahead.
            while (i <= 0) {
                // snoozeDate is read as day at positions 0-1, month at 3-4 and year from 6
                // onwards, so getNextDate's output must keep that layout.
                int day = Integer.parseInt(nearestList.snoozeDate.substring(0, 2));
                int month = Integer.parseInt(nearestList.snoozeDate.substring(3, 5));
                int year = Integer.parseInt(nearestList.snoozeDate.substring(6));
                nearestList.snoozeDate = AppUtils.getNextDate(day, month, year);
                i++;
            }
            nearestList.snoozeTime = AppUtils.formatTime(nearestList.hour, nearestList.minute);
        } else if (answerO.equalsIgnoreCase("1 week")) {
            nearestList.snoozeDate = AppUtils.getNextDate(nearestList.day, nearestList.month + 1, nearestList.year);
            // The first step plus six more gives a date seven days ahead.
            for (int i = 0; i < 6; i++) {
                int day = Integer.parseInt(nearestList.snoozeDate.substring(0, 2));
                int month = Integer.parseInt(nearestList.snoozeDate.substring(3, 5));
                int year = Integer.parseInt(nearestList.snoozeDate.substring(6));
                nearestList.snoozeDate = AppUtils.getNextDate(day, month, year);
            }
            nearestList.snoozeTime = AppUtils.formatTime(nearestList.hour, nearestList.minute);
        } else if (answerO.equalsIgnoreCase("2 weeks")) {
            nearestList.snoozeDate = AppUtils.getNextDate(nearestList.day, nearestList.month + 1, nearestList.year);
            // The first step plus thirteen more gives a date fourteen days ahead.
            for (int i = 0; i < 13; i++) {
                int day = Integer.parseInt(nearestList.snoozeDate.substring(0, 2));
                int month = Integer.parseInt(nearestList.snoozeDate.substring(3, 5));
                int year = Integer.parseInt(nearestList.snoozeDate.substring(6));
                nearestList.snoozeDate = AppUtils.getNextDate(day, month, year);
            }
            nearestList.snoozeTime = AppUtils.formatTime(nearestList.hour, nearestList.minute);
        }
        // A label that matches no branch leaves snoozeDate and snoozeTime at their previous
        // values, and those values are still saved here.
        task.flags = 1;
        task.code = nearestList.snoozeDate;
        task.label = nearestList.snoozeTime;
        LocationDao locationDao = nearestList.locationDao;
        LocationDao.updateLocAware(task);
        // Which list copies are updated depends on the active filter tab; any other currentTab
        // updates none of them.
        if (NearestList.currentTab == 1) {
            nearestList.refreshInDate(task);
            nearestList.refreshInLocation(task);
        } else if (NearestList.currentTab == 2) {
            nearestList.refreshInAll(task);
            nearestList.refreshInDate(task);
        } else if (NearestList.currentTab == 3) {
            nearestList.refreshInAll(task);
            nearestList.refreshInLocation(task);
        }
        // Runs for every tab, after the tab-specific refreshes.
        nearestList.refreshList();
        Toast.makeText(nearestList.getApplicationContext(), new StringBuilder().append("Your task has been snoozed for ").append(answerO).toString(), Toast.LENGTH_SHORT).show();
    }
}
