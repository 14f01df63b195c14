/*
 * Shows a long toast saying the task has not reached the server yet. It uses the application
 * context and changes no state.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class ServerBusyToastListener implements View.OnClickListener {

    final NearestList nearestList;

    ServerBusyToastListener(NearestList nearestList1) {
        nearestList = nearestList1;
    }

    @Override
    public final void onClick(View pView1) {
        Toast.makeText(nearestList.getApplicationContext(), "Due to N/W problem or Server busy, this task not updated to server. So please wait...", Toast.LENGTH_LONG).show();
    }
}
