/*
 * Opens the add form for a new to-do entry with three empty values, then closes the list's action
 * menu.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddEntryListener implements View.OnClickListener {
    final FormsList list;
    public final void onClick(View view) {
        list.openToDoEntry("Add", "", "", "");
        list.actionMenu.dismiss();
    }

    AddEntryListener(FormsList formsList) {
        this.list = formsList;
    }
}
