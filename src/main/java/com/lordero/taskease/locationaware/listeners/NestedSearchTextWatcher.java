/*
 * Re-filters the FormsList held by FilterTextWatcher after each edit, choosing the adapter that
 * matches the list's current sort mode.
 */
package com.lordero.taskease.locationaware.listeners;

import android.text.Editable;
import android.text.TextWatcher;

final class NestedSearchTextWatcher implements TextWatcher{
    final FilterTextWatcher owner;

    NestedSearchTextWatcher(FilterTextWatcher searchTextWatcher) {
        owner = searchTextWatcher;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // sortBy is matched without regard to case. The query is the lower-cased text of
        // filterInput, not the edited text passed in. Any sortBy other than Date, Month or Forms
        // Type filters nothing.
        if (owner.list.sortBy.equalsIgnoreCase("Date")) {
            owner.list.dateAdapter.getFilter().filter(owner.list.filterInput.getText().toString()
                    .toLowerCase());
        } else if (owner.list.sortBy.equalsIgnoreCase("Month")) {
            owner.list.monthAdapter.getFilter().filter(owner.list.filterInput.getText().toString()
                    .toLowerCase());
        } else if (owner.list.sortBy.equalsIgnoreCase("Forms Type")) {
            owner.list.formTypeAdapter.getFilter().filter(owner.list.filterInput.getText().toString()
                    .toLowerCase());
        }
    }
}
