/*
 * Applies a chosen status to the entry: it copies the item's id and message, then either rejects
 * the choice or sets the repeat fields from the item.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.locationaware.utils.AppUtils;

/**
 * Listener for the task status selected event
 */


final class StatusSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    StatusSelectedListener(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        entry.snotesId = entry.statusAdapter.getItemAt(i).id;
        entry.imageTag = entry.statusAdapter.getItemAt(i).message;
        int j = entry.statusAdapter.getItemAt(i).year;
        if (entry.categoryHelper == null)
            entry.categoryHelper = new SNotesTable();
        // An item whose year is below entry.reminderYear is refused, and the spinner goes back to
        // statusIndex.
        if (entry.reminderYear > j) {
            Toast.makeText(entry, "can't able to select previous status", Toast.LENGTH_SHORT).show();
            entry.statusSpinner.setSelection(entry.statusIndex);
        } else if (entry.statusAdapter.getItemAt(i).day == 1) {
            entry.setCurrentDate();
            String s = AppUtils.formatDateDmy(entry.currentYear, entry.currentMonth + 1, entry.currentDay);
            entry.repeatType = 1;
            entry.repeatValue = s;
        } else {
            entry.repeatType = 0;
            entry.repeatValue = "0";
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

    private final ToDoEntry entry;
}
