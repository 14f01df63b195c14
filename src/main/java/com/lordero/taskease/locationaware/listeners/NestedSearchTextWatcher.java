package com.lordero.taskease.locationaware.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Performs the same filtering as its owner, through the owner's list and search field.
 */
final class NestedSearchTextWatcher implements TextWatcher{
    final SearchTextWatcher2 owner;

    NestedSearchTextWatcher(SearchTextWatcher2 searchTextWatcher) {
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
        // filterType is matched case-insensitively and the query is lower-cased before filtering.
        // Unknown types do nothing.
        if (owner.list.filterType.equalsIgnoreCase("Date")) {
            owner.list.dateAdapter.getItemFilter().filter(owner.list.searchField.getText().toString()
                    .toLowerCase());
        } else if (owner.list.filterType.equalsIgnoreCase("Month")) {
            owner.list.monthAdapter.getItemFilter().filter(owner.list.searchField.getText().toString()
                    .toLowerCase());
        } else if (owner.list.filterType.equalsIgnoreCase("Forms Type")) {
            owner.list.formsTypeAdapter.getItemFilter().filter(owner.list.searchField.getText().toString()
                    .toLowerCase());
        }
    }
}
