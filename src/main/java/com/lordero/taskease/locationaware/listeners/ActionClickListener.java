/*
 * Forwards every tap to the owning FileSharing screen's fetchNotesHistory, whichever view was
 * clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    final FileSharing owner;

    ActionClickListener(FileSharing owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.fetchNotesHistory();
    }
}
