/*
 * Cancel button handler for the category entry screen: every click hands off to the screen's
 * finishWithCancel.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class CategoryEntryClickListener3 implements View.OnClickListener {
    final CategoryEntry entry;

    CategoryEntryClickListener3(CategoryEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        entry.finishWithCancel();
    }
}
