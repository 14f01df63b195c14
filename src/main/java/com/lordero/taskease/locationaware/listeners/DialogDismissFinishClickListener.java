/*
 * Dismisses the dialog before finishing the list screen, so the dialog is closed while its
 * activity is still alive.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DialogDismissFinishClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;
    private final Dialog dialog;

    DialogDismissFinishClickListener(FavoriteList list, Dialog shownDialog) {
        favoriteList = list;
        dialog = shownDialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        favoriteList.finish();
    }

}
