package com.lordero.taskease.locationaware.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After every edit, filters the adapter that matches filterType with the lower-cased search text.
 */
final class SearchTextWatcher2 implements TextWatcher {
    final FormsList list;
    private TextWatcher watcher;

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable editable) {
        // Reads searchField rather than the editable argument. A filterType other than "Date",
        // "Month" or "Forms Type" applies no filter.
        if (list.filterType.equalsIgnoreCase("Date")) {
            list.dateAdapter.getItemFilter().filter(this.list.searchField.getText().toString().toLowerCase());
        } else if (list.filterType.equalsIgnoreCase("Month")) {
            list.monthAdapter.getItemFilter().filter(this.list.searchField.getText().toString().toLowerCase());
        } else {
            if (!list.filterType.equalsIgnoreCase("Forms Type"))  {
                return;
            }
            list.formsTypeAdapter.getItemFilter().filter(this.list.searchField.getText().toString().toLowerCase());
        }
    }

    SearchTextWatcher2(FormsList formsList) {
        this.watcher =  new NestedSearchTextWatcher(this);
        this.list = formsList;
    }
}
