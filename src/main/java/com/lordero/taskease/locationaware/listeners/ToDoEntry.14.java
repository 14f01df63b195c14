package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.listeners.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.directions.TravelMode;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.model.Route;
import com.lordero.taskease.model.RouteStep;
import java.util.ArrayList;

/**
 * Task entry screen that also receives route, location, panel and save-result callbacks.
 * dateChanged records unsaved edits and decides whether Back asks before leaving.
 */
public class ToDoEntry extends Activity implements DirectionsListener,
        LocationCallback, PanelCallback, IndexCallback, SearchPanelListener,
        RouteCallback, ClearableCallback, TaskEntryListener, TaskEntryHandler, ImageSaveCallback {

    String mode;
    Notification notification;
    TaskRecord taskRecord;
    RelativeLayout formLayout;
    private EditText routeTextField;
    boolean dateChanged = false;
    com.lordero.taskease.locationaware.listeners.Dialog.NotesHistoryDialog2 dialogHelper;
    View locationView;
    View.OnTouchListener routeTouchListener;
    Intent intent;
    private Bundle extras;
    LatLng fromLatLng;
    LatLng toLatLng;

    @Override
    public final void setPanelVisible(boolean status) {
        if (status) {
            collectFormData("Back");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String fromClass = extras.getString("FromClass");

                if (fromClass.equalsIgnoreCase("TestCategoryList") ||
                        fromClass.equalsIgnoreCase("TestToDoList") ||
                        fromClass.equalsIgnoreCase("CategoryEntry") ||
                        fromClass.equalsIgnoreCase("GetRouteDisplay2") ||
                        fromClass.equalsIgnoreCase("ToDoSettings") ||
                        fromClass.equalsIgnoreCase("NearestList") ||
                        fromClass.equalsIgnoreCase("Help") ||
                        fromClass.equalsIgnoreCase("IncomingCallConfirm") ||
                        fromClass.equalsIgnoreCase("FileSharing")) {
                    this.setRefreshedResult();
                    finish();
                }
            }
        }
    }

    @Override
    public final void onResumeChanged(boolean success) {

    }

    /**
     * Reports the server save result. mode "Add" reads as "Added" and every other mode as
     * "Updated". The toast duration 1 is Toast.LENGTH_LONG.
     */
    @Override
    public final void onPauseChanged(boolean success) {
        String message;
        String display;

        if (mode.equals("Add")) {
            message = "Added";
        } else {
            message = "Updated";
        }

        if (success) {
            display = "Mobile task " + message + " successfully to server";
            Toast toast = Toast.makeText(
                    getApplicationContext(), display,
                    1);
            toast.show();
            // The stored intent is broadcast only after a successful save.
            this.sendBroadcast(intent);
        } else {
            display = "Mobile task " + message
                    + " unsuccessfull to server";
            Toast toast = Toast.makeText(
                    getApplicationContext(), display,
                    1);
            toast.show();
        }

        // Set whether or not the save succeeded.
        AppState.updated = true;

        return;
    }

    @Override
    public final void onFlagIndexChanged(boolean status, int index) {
        return;
    }

    @Override
    public final void onPanelClosed() {
        finish();
    }

    @Override
    public final void onRouteFound(Route route, TravelMode arg1) {
        ArrayList<RouteStep> routeSteps = new ArrayList<RouteStep>();
        routeSteps.clear();

        // An empty step list leaves the field and the stored points untouched and only shows a
        // toast. This also keeps buildRouteTag from ever getting an empty list.
        if (route.getSteps().size() != 0) {

            // Marks the form as changed, so Back now shows the leave dialog.
            dateChanged = true;
            // The cast requires getSteps to return an ArrayList.
            routeSteps = (ArrayList<RouteStep>) route.getSteps();
            String routeText = buildRouteText(routeSteps, route);
            routeTextField = (EditText) locationView.findViewById(R.id.showRouteText);
            routeTextField.setOnTouchListener(routeTouchListener);
            routeTextField.setText(routeText);
            routeTextField.setTag(buildRouteTag(routeSteps));

            // Both endpoints are cleared once a route has been applied.
            fromLatLng = null;
            toLatLng = null;

        } else {

            Toast toast = Toast.makeText(getApplicationContext(),
                    "Map Route Text Not Available", 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    // Joins each step's start and end as "lat,lng", separated by '|'
    private static String buildRouteTag(ArrayList<RouteStep> routeSteps) {
        String routeStepLatLng = "";
        for (int i = 0; i < routeSteps.size(); i++) {
            LatLng startLatLng = routeSteps.get(i).getStartLatLng();
            LatLng endLatLng = routeSteps.get(i).getEndLatLng();
            routeStepLatLng = routeStepLatLng + startLatLng.latitude + "," + startLatLng.longitude + "|" + endLatLng.latitude + "," + endLatLng.longitude
                    + "|";
        }
        // Drops the trailing '|'. With an empty list the length would be 0 and this would throw.
        routeStepLatLng = routeStepLatLng.substring(0, routeStepLatLng.length() - 1);

        return routeStepLatLng;
    }

    /**
     * Steps are numbered from 1. Each step shows its duration with an "m" suffix and ends with a
     * blank line, between the from and to lines.
     */
    private String buildRouteText(ArrayList<RouteStep> routeSteps, Route route) {
        String fromLocation = "Start's from :" + ((EditText) locationView.findViewById(R.id.fromText)).getText().toString();
        String toLocation = "Arrive at : " + ((EditText) locationView.findViewById(R.id.toText)).getText().toString();
        String routeStepText = "";
        for (int i = 0; i < routeSteps.size(); i++) {
            routeStepText = routeStepText + (i + 1) + ". " + routeSteps.get(i).getDuration() + "m " + routeSteps.get(i).getInstructions()
                    + "\n\n";
        }

        String stepsText = fromLocation + "\n\n" + routeStepText + toLocation;
        stepsText = stepsText + "\n\nOn driving,need to travel " + route.getMode() + " (about " + route.getSummary() + ")";

        return stepsText;
    }

    @Override
    public final void onRouteFailed() {
        Toast toast = Toast.makeText(getApplicationContext(), "Map Route Text Not Available", 0);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Keys other than Back return false without reaching the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Status 1, or no unsaved change, leaves at once. The update broadcast goes out only
            // when the caller is TestToDoList, and in the unchanged case only in Edit or Clone
            // mode.
            if (this.taskRecord.status == 1) {

                if (extras != null && extras.getString("FromClass").equalsIgnoreCase("TestToDoList")) {
                    sendTaskUpdateBroadcast();
                }

                return super.onKeyDown(keyCode, event);
            } else if (!(dateChanged)) {

                if ((mode.equalsIgnoreCase("Edit")
                        || mode.equalsIgnoreCase("Clone"))
                        && extras != null
                        && extras.getString("FromClass").equalsIgnoreCase("TestToDoList")) {
                    sendTaskUpdateBroadcast();
                }

                return super.onKeyDown(keyCode, event);
            }
            // Unsaved changes: Back is swallowed here and leaving is left to the dialog.
            showLeaveDialog();
        }

        return false;

    }

    private Button yesButton, noButton;

    final void showLeaveDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.autoupdateconfirmation);
        ((TextView) dialog.findViewById(R.id.infoTxt)).setText("Are you sure, you want to leave this page?");
        yesButton = (Button) dialog.findViewById(R.id.updateYesBtn);
        yesButton.clearFocus();
        yesButton.setText("Sure");
        yesButton.setOnClickListener(new LeaveYesListener(this, dialog));

        noButton = (Button) dialog.findViewById(R.id.updateNoBtn);
        noButton.clearFocus();
        noButton.setText("Not now");
        noButton.setOnClickListener(new LeaveNoListener(this, dialog));
        yesButton.clearFocus();
        noButton.clearFocus();
        dialog.show();
    }

}
