/*
 * Filters the favorites list live as the search text changes. The query goes to the adapter that
 * matches the list's current sort mode. Only afterTextChanged does work; the other two callbacks
 * are empty.
 */
package com.lordero.taskease.locationaware.listeners;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final FavoriteList list;

    SearchTextWatcher(FavoriteList list) {
        this.list = list;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // sortBy must be non-null. Matching ignores case, so "category" selects the category
        // adapter. The query is read from the search field, not the passed Editable. A sort mode
        // outside the five names filters nothing.
        if (list.sortBy.equalsIgnoreCase("Category")) {
            // Each branch returns, so at most one adapter filters per text change.
            list.categoryAdapter.getFilter().filter(list.searchField.getText().toString());
            return;
        }
        if (list.sortBy.equalsIgnoreCase("Month")) {
            list.monthAdapter.getFilter().filter(list.searchField.getText().toString());
            return;
        }
        if (list.sortBy.equalsIgnoreCase("Date")) {
            list.dateAdapter.getFilter().filter(list.searchField.getText().toString());
            return;
        }
        if (list.sortBy.equalsIgnoreCase("Location")) {
            list.locationAdapter.getFilter().filter(list.searchField.getText().toString());
            return;
        }
        if (list.sortBy.equalsIgnoreCase("Task")) {
            list.taskAdapter.getFilter().filter(list.searchField.getText().toString());
        }
    }
}
