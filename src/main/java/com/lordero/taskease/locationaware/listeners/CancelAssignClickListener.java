/*
 * Cancels form assignment by clearing the shared assign-mode flag and dismissing the dialog, so a
 * later assign click sends no broadcast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class CancelAssignClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;
    private final Dialog dialog;

    CancelAssignClickListener(FavoriteList list, Dialog shownDialog) {
        favoriteList = list;
        dialog = shownDialog;
    }

    public final void onClick(View view) {
        AppState.formAssignMode = false;
        dialog.dismiss();
    }

}
