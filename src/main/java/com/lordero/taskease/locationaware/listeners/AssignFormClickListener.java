/*
 * Confirms a form assignment. When the shared assign-mode flag is set, it clears the flag,
 * finishes the list screen and broadcasts the selected task's ids. The dialog is dismissed in
 * every case.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lordero.taskease.locationaware.constants.AppState;

final class AssignFormClickListener
        implements View.OnClickListener {

    final FavoriteList favoriteList;
    private final Dialog dialog;

    AssignFormClickListener(FavoriteList list, Dialog shownDialog) {
        favoriteList = list;
        dialog = shownDialog;
    }

    public final void onClick(View view) {
        if (AppState.formAssignMode) {
            // Clearing the flag first means a repeated click only dismisses and sends nothing.
            AppState.formAssignMode = false;
            favoriteList.finish();
            Intent intent = new Intent("com.lordero.taskease.locationaware.e.ACTION_FORM_ASSSIGNED");
            intent.putExtra("TaskId", favoriteList.selectedTask.backendDbId);
            intent.putExtra("TaskTypeId", favoriteList.selectedTask.taskTypeId);
            // If the backend id parses to 0, the local id is sent as LocTaskId; any other number
            // sends 0 (e.g. backendDbId "0" sends the task's own id). parseInt throws on a
            // non-numeric id.
            if (Integer.parseInt(favoriteList.selectedTask.backendDbId) == 0) {
                intent.putExtra("LocTaskId", favoriteList.selectedTask.id);
            } else {
                intent.putExtra("LocTaskId", 0);
            }
            intent.putExtra("Assigned", 1);
            favoriteList.sendBroadcast(intent);
        }
        dialog.dismiss();
    }

}
