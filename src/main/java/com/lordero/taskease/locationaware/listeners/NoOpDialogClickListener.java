/*
 * Dialog button handler with an empty body, so a click leaves any dismissal to the dialog itself.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class NoOpDialogClickListener
        implements DialogInterface.OnClickListener {

    final FavoriteList favoriteList;

    NoOpDialogClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }

}
