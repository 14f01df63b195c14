/*
 * Confirm button for the assign dialog. Only while form-assign mode is on, it clears the mode,
 * finishes the list activity and broadcasts the clicked task as assigned; the dialog is dismissed
 * in every case.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class ConfirmAssignClickListener implements View.OnClickListener {
    final TestToDoList activity;
    private final Dialog dialog;

    ConfirmAssignClickListener(TestToDoList activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (AppState.formAssignMode) {
            AppState.formAssignMode = false;
            activity.finish();
            Intent intent = new Intent("com.lordero.taskease.locationaware.e.ACTION_FORM_ASSSIGNED");
            intent.putExtra("TaskId", activity.clickedTask.backendDbId);
            intent.putExtra("TaskTypeId", activity.clickedTask.taskTypeId);
            // backendDbId must parse as an integer or parseInt throws before the broadcast. A
            // value of "0" sends the local id (id 12 sends 12), and any other value sends 0.
            intent.putExtra("LocTaskId", Integer.parseInt(activity.clickedTask.backendDbId) == 0 ? activity.clickedTask.id : 0);
            intent.putExtra("Assigned", 1);
            activity.sendBroadcast(intent);
        }
        dialog.dismiss();
    }
}
