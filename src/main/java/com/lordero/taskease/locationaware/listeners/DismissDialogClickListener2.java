/*
 * Cancel button for the assign dialog: it clears the shared form-assign flag, so a later confirm
 * click skips the broadcast unless the flag is set again, then dismisses the dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class DismissDialogClickListener2 implements View.OnClickListener {
    final TestToDoList activity;
    private final Dialog dialog;

    DismissDialogClickListener2(TestToDoList activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AppState.formAssignMode = false;
        dialog.dismiss();
    }
}
