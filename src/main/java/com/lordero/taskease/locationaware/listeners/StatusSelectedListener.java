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
        // The status fields are set before the level check below.
        entry.statusId = entry.statusAdapter.getStatus(i).id;
        entry.statusCode = ToDoEntry.statusCodeOf(entry.statusAdapter.getStatus(i));
        int j = entry.statusAdapter.getStatus(i).level;
        if (entry.notesTable == null)
            entry.notesTable = new SNotesTable();
        // Status levels only move forward; picking a lower level reverts the spinner, and
        // setSelection fires this listener again for that position.
        if (entry.currentStatusLevel > j) {
            Toast.makeText(entry, "can't able to select previous status", Toast.LENGTH_SHORT).show();
            entry.statusSpinner.setSelection(entry.currentStatusPosition);
        } else if (entry.statusAdapter.getStatus(i).completed == 1) {
            entry.updateCurrentDate();
            String s = AppUtils.formatDateDmy(entry.currentDay, entry.currentMonth + 1, entry.currentYear);
            entry.completedFlag = 1;
            entry.completedDate = s;
        } else {
            entry.completedFlag = 0;
            entry.completedDate = "0";
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

    private final ToDoEntry entry;
}
