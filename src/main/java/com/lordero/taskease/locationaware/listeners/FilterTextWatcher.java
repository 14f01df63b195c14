/*
 * After each edit to FormsList.filterInput, lower-cases the text and hands it to the filter of the
 * adapter that matches list.sortBy. "Date" uses dateAdapter, "Month" uses monthAdapter and "Forms
 * Type" uses formTypeAdapter; any other sort key leaves the list unfiltered. The before and during
 * callbacks do nothing.
 */
package com.lordero.taskease.locationaware.listeners;

import android.text.Editable;
import android.text.TextWatcher;

final class FilterTextWatcher implements TextWatcher {
    final FormsList list;
    private TextWatcher watcher;

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable editable) {
        // sortBy is read on every edit, so changing the grouping takes effect on the next
        // keystroke.
        if (list.sortBy.equalsIgnoreCase("Date")) {
            list.dateAdapter.getFilter().filter(this.list.filterInput.getText().toString().toLowerCase());
        } else if (list.sortBy.equalsIgnoreCase("Month")) {
            list.monthAdapter.getFilter().filter(this.list.filterInput.getText().toString().toLowerCase());
        } else {
            if (!list.sortBy.equalsIgnoreCase("Forms Type"))  {
                return;
            }
            list.formTypeAdapter.getFilter().filter(this.list.filterInput.getText().toString().toLowerCase());
        }
    }

    FilterTextWatcher(FormsList formsList) {
        this.watcher =  new NestedSearchTextWatcher(this);
        this.list = formsList;
    }
}
