/*
 * Keeps the sharing screen's location reminder flag in step with a checkbox: 1 while it is
 * checked, 0 once it is unchecked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.CompoundButton;

final class ReminderCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final FileSharing owner;

    ReminderCheckedChangeListener(FileSharing owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            owner.locReminder = 1;
        else
            owner.locReminder = 0;
    }
}
