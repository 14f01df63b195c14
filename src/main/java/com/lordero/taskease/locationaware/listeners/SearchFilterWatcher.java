/*
 * Filters the visible list adapter as the user types. After each text change it picks the adapter
 * that matches the activity's current grouping and passes it the text of the filter box.
 */
package com.lordero.taskease.locationaware.listeners;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchFilterWatcher implements TextWatcher {
    final TestToDoList activity;

    SearchFilterWatcher(TestToDoList activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // groupBy is compared ignoring case, and Category is handled last, after the early return.
        // A grouping outside the five names filters nothing.
        if (!activity.groupBy.equalsIgnoreCase("Category")) {
            if (activity.groupBy.equalsIgnoreCase("Month")) {
                // Reads filterInput rather than s; Filter.filter runs asynchronously and publishes
                // its results to the adapter later.
                activity.monthAdapter.getFilter().filter(activity.filterInput.getText().toString());
            } else if (activity.groupBy.equalsIgnoreCase("Date")) {
                activity.dateAdapter.getFilter().filter(activity.filterInput.getText().toString());
            } else if (activity.groupBy.equalsIgnoreCase("Location")) {
                activity.locationAdapter.getFilter().filter(activity.filterInput.getText().toString());
            } else if (activity.groupBy.equalsIgnoreCase("Task")) {
                activity.taskAdapter.getFilter().filter(activity.filterInput.getText().toString());
            }
            return;
        }
        activity.categoryAdapter.getFilter().filter(activity.filterInput.getText().toString());
    }
}
