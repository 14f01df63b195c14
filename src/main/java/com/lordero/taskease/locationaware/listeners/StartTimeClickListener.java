/*
 * Click listener that passes the click to its FileSharing owner, which builds and shows the dialog
 * for the given id.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class StartTimeClickListener implements View.OnClickListener {

    final FileSharing owner;

    StartTimeClickListener(FileSharing owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Opens the owner's managed dialog with id 3.
        owner.showDialog(3);
    }
}
