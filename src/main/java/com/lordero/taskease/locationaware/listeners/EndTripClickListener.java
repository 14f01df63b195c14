/*
 * Click listener that decides whether a trip may be ended and, if it may, asks the user to
 * confirm. It refuses during service hours when the automatic service is on. It needs a network
 * connection and at least one location provider. It shows the end-trip confirmation only once a
 * current location is known; otherwise it re-initialises the providers and warns the user.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class EndTripClickListener implements View.OnClickListener {
    final TaskListDashboard dashboard;

    EndTripClickListener(TaskListDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        boolean zero = false;
        // Service_Auto_Enabled defaults to 2 when it is absent, so only a stored 1 blocks the end
        // of the trip.
        if (AppUtils.isWithinServiceHours(this.dashboard.getApplicationContext()) && this.dashboard.prefs.getInt("Service_Auto_Enabled", 2) == 1) {
            this.dashboard.showAutoStartDialog("You are in service time. so you can't end the trip");
            return;
        }
        // Connectivity is checked again on each pass. A pass with no location sets zero, so the
        // next pass either shows the dialog, returns silently, or falls out to the internet toast
        // if the connection dropped.
        while (AppUtils.isNetworkConnected(this.dashboard.getApplicationContext())) {
            if (!this.dashboard.gpsEnabled && !this.dashboard.networkEnabled) {
                this.dashboard.showInfoDialog("No Provider available", "1) Turn On GPS Network \n2) Turn On Use Wireless \n     Networks");
                return;
            }
            if (this.dashboard.currentLocation != null) {
                this.dashboard.actionState = "END";
                this.dashboard.confirmDialog.setNotesText("Do you want to end the trip?");
                this.dashboard.confirmDialog.setCancelable(false);
                if (!this.dashboard.confirmDialog.isShowing()) {
                    this.dashboard.confirmDialog.show();
                    return;
                }
                return;
            }
            this.dashboard.notesEndButton.setEnabled(true);
            this.dashboard.notesEndLayout.setEnabled(true);
            this.dashboard.initLocationProviders();
            if (zero) {
                return;
            }
            Toast.makeText(this.dashboard.getApplicationContext(), "Cannot determine your current location.So you are unable to end your trip.", Toast.LENGTH_SHORT).show();
            this.dashboard.showLocationWarning = true;
            zero = true;
        }
        Toast.makeText(this.dashboard.getApplicationContext(), "Please Switch-ON internet to end the trip", Toast.LENGTH_SHORT).show();
    }
}
