/*
 * Picks which AppUtils message dialog to show when clicked, depending on whether the owning
 * FileSharing screen is in Edit mode.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class EditClickListener implements View.OnClickListener {

    final FileSharing owner;

    EditClickListener(FileSharing owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // A null mode takes the else branch and is handled like any other non-Edit mode.
        if (owner.mode != null && owner.mode.equals("Edit")) {
            AppUtils.showMessageDialog(owner, 2);
        } else {
            AppUtils.showMessageDialog(owner, 10);
        }
    }
}
