package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

/**
 * Sets the activity's filterType from the filter dialog and reapplies the filter.
 */
final class ModeSelectClickListener implements DialogInterface.OnClickListener {
    final TestToDoList activity;

    ModeSelectClickListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This writes the same sortIndex as the sort dialog, so whichever dialog was used last
        // wins.
        TestToDoList.sortIndex = which;
        String selected = activity.filterOptions[which];
        // The names stored here are the ones SearchFilterWatcher compares. An unmatched option
        // leaves filterType unchanged and skips applyFilter.
        if (selected.equalsIgnoreCase("Date")) {
            activity.filterType = "Date";
            activity.applyFilter();
        }
        if (selected.equalsIgnoreCase("Month")) {
            activity.filterType = "Month";
            activity.applyFilter();
        }
        if (selected.equalsIgnoreCase("Category")) {
            activity.filterType = "Category";
            activity.applyFilter();
        }
        if (selected.equalsIgnoreCase("Task")) {
            activity.filterType = "Task";
            activity.applyFilter();
        }
        if (selected.equalsIgnoreCase("Location")) {
            activity.filterType = "Location";
            activity.applyFilter();
        }
        dialog.dismiss();
    }
}
