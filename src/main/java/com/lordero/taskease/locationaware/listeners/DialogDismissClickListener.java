/*
 * Dialog button handler that dismisses the dialog it was clicked in, whichever button was pressed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;

final class DialogDismissClickListener
        implements DialogInterface.OnClickListener {

    final FavoriteList favoriteList;

    DialogDismissClickListener(FavoriteList list) {
        favoriteList = list;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
