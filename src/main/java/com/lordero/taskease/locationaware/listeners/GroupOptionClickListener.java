/*
 * Handles a pick in the grouping dialog: the chosen index goes into the static
 * TestToDoList.sortIndex, the label at that index in groupOptions sets groupBy, the list is
 * filtered again, and the dialog closes.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class GroupOptionClickListener implements DialogInterface.OnClickListener {
    final TestToDoList activity;

    GroupOptionClickListener(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The index is saved before any label check, so it is kept even when the label matches
        // none of the five cases.
        TestToDoList.sortIndex = which;
        String selected = activity.groupOptions[which];
        // Matching ignores case, so a label "date" still sets groupBy to "Date"; any other label
        // leaves groupBy as it was and skips applyFilter.
        if (selected.equalsIgnoreCase("Date")) {
            activity.groupBy = "Date";
            activity.applyFilter();
        }
        if (selected.equalsIgnoreCase("Month")) {
            activity.groupBy = "Month";
            activity.applyFilter();
        }
        if (selected.equalsIgnoreCase("Category")) {
            activity.groupBy = "Category";
            activity.applyFilter();
        }
        if (selected.equalsIgnoreCase("Task")) {
            activity.groupBy = "Task";
            activity.applyFilter();
        }
        if (selected.equalsIgnoreCase("Location")) {
            activity.groupBy = "Location";
            activity.applyFilter();
        }
        dialog.dismiss();
    }
}
