/*
 * Handles the add option of a category popup by starting task entry in "Add" mode with blank
 * values, then closing the popup.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddCategoryClickListener implements View.OnClickListener
{

    AddCategoryClickListener(CategoryEntry categoryEntry1)
    {
        this.entry = categoryEntry1;
    }

    public final void onClick(View view)
    {
        CategoryEntry.launchTaskEntry(entry, "Add", "", "", "");
        this.entry.popupMenu.dismiss();
    }

    final CategoryEntry entry;
}
