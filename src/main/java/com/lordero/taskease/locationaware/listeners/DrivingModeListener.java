package com.lordero.taskease.locationaware.listeners;

/**
 * {@link android.content.DialogInterface.OnClickListener} attached
 * to the driving-mode dialog owned by the route display. Stores the
 * selected mode in shared preferences and triggers a re-route.
 */
final class DrivingModeListener implements android.content.DialogInterface.OnClickListener {
    final GetRouteDisplay2 display;

    DrivingModeListener(GetRouteDisplay2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(android.content.DialogInterface di, int i) {
        // The index is stored statically and then used to look up the mode's name.
        GetRouteDisplay2.drivingMode = i;
        String drivingModeName = (String) display.routeModeChoices[GetRouteDisplay2.drivingMode];
        android.content.SharedPreferences sf = display.getSharedPreferences("TODOLAPreferenceFile", android.content.Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sf.edit();
        // Driving is stored as 0 and Walking as 1 under DrivingMode. Any other name writes
        // nothing.
        if (drivingModeName == "Driving") {
            editor.putInt("DrivingMode", 0);
        } else if (drivingModeName == "Walking") {
            editor.putInt("DrivingMode", 1);
        }
        // commit finishes the write before the display reloads preferences and reapplies the
        // driving mode.
        editor.commit();
        display.loadRouteMode();
        display.drawRoute();
        di.dismiss();
    }
}
