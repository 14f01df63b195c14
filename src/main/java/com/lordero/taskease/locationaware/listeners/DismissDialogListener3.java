/*
 * Closes the favourite list's dialog when this button is pressed, and the list itself is left
 * unchanged.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class DismissDialogListener3
        implements DialogInterface.OnClickListener {

    final FavoriteList favoriteList;

    DismissDialogListener3(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
