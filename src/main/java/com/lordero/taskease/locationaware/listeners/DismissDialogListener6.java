/*
 * Closes the dialog given at construction on each click of the attached view, whatever view was
 * clicked.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener6 implements View.OnClickListener {
    final GetRouteDisplay2 display;

    DismissDialogListener6(GetRouteDisplay2 getroutedisplay2, Dialog dialog)
    {
        display = getroutedisplay2;
        dialog1 = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Dismissing is the only effect of the click.
        dialog1.dismiss();
    }

    private final Dialog dialog1;
}
